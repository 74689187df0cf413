package data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Category;

/**
 * The sticker categories shared between screens; each category's stickers come from the sticker
 * server by its id.
 */
public class CategoryProvider {

    public static List<Category> categories = new ArrayList<>(Arrays.asList(
            new Category("1", "Eid Mubarak", ""), new Category("2", "Ramadan Kareem", "")));
}
