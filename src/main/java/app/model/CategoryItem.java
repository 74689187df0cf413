package app.model;

/**
 * A list row of two download categories side by side, the name the download screens use for
 * {@link Category}'s row: each half with its title and id and, when filled from folders, the
 * number of files in its folder.
 */
public class CategoryItem extends Category {
}
