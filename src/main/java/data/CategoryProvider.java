package data;

import java.util.ArrayList;
import java.util.List;

import app.model.Category;

/**
 * The sticker categories shared between screens. Empty until a screen fills it.
 */
public class CategoryProvider {

    public static List<Category> categories = new ArrayList<>();
}
