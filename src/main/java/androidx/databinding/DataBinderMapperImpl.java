/*
 * Turns a view's root tag into the matching binding object. The static block builds one table from
 * root tags to class names. getDataBinder checks the tag against both that table and the requested
 * layout id, then calls the class's (DataBindingComponent, View) constructor by reflection. The
 * multi-view overload, getLayoutId and convertBrIdToString answer only null or 0.
 */
package androidx.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

import java.util.HashMap;
import java.util.Map;

/**
 * What the data-binding compiler would generate and DataBindingUtil loads: maps each data-binding
 * layout (root tag "layout/<name>_0") to the hand-written binding class in app.ui.binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled once by the static block and only read afterwards; keys are whole root tags and
     * values are fully qualified class names.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        String[][] entries = {
            {"fragment_recipes_feed", "FragmentRecipesFeedBindingImpl"},
            {"recipes_feed_list_item", "RecipesFeedListItemBindingImpl"},
            {"recipes_feed_list_loading_row", "RecipesFeedListLoadingRowBindingImpl"},
            {"app_recipe_item", "RecipeItemBindingImpl"},
            {"search_recipes_category_tile", "SearchRecipesCategoryTileBindingImpl"},
            {"search_recipes_loading_row", "SearchRecipesLoadingRowBindingImpl"},
            {"web_recipe_item", "WebRecipeItemBindingImpl"},
            {"fragment_recipe_details", "FragmentRecipeDetailsBindingImpl"},
            {"recipe_details_ingredient_item", "RecipeDetailsIngredientItemBindingImpl"},
            {"recipe_details_ingredient_header_item", "RecipeDetailsIngredientHeaderItemBindingImpl"},
            {"recipe_details_instruction_item", "RecipeDetailsInstructionItemBindingImpl"},
            {"recipe_details_instruction_header_item", "RecipeDetailsInstructionHeaderItemBindingImpl"},
            {"dialog_recipe_source", "RecipeSourceDialogBindingImpl"},
            {"fragment_edit_recipe", "FragmentEditRecipeBindingImpl"},
            {"edit_recipe_ingredient_item", "EditRecipeIngredientItemBindingImpl"},
            {"edit_recipe_ingredient_header_item", "EditRecipeIngredientHeaderItemBindingImpl"},
            {"edit_recipe_instruction_item", "EditRecipeInstructionItemBindingImpl"},
            {"edit_recipe_instruction_header_item", "EditRecipeInstructionHeaderItemBindingImpl"},
            {"fragment_add_recipe_from_image", "AddRecipeImageBindingImpl"},
            {"fragment_edit_recipe_from_image", "EditRecipeFromImageBindingImpl"},
            {"fragment_own_recipes", "FragmentOwnRecipesBindingImpl"},
            {"own_recipes_item", "OwnRecipesItemBindingImpl"},
            {"user_recipe_item", "UserRecipeItemBindingImpl"},
            {"user_recipes_loading_raw", "UserRecipesLoadingBindingImpl"},
            {"fragment_user_settings", "FragmentUserSettingsBindingImpl"},
        };
        for (String[] entry : entries) {
            // For example, {"own_recipes_item", "OwnRecipesItemBindingImpl"} becomes the key
            // "layout/own_recipes_item_0" with the value
            // "app.ui.binding.OwnRecipesItemBindingImpl". A repeated layout name would replace the
            // earlier entry.
            BINDINGS.put("layout/" + entry[0] + "_0", "app.ui.binding." + entry[1]);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view with no tag cannot be looked up at all.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The lookup uses the raw tag object, so a tag that is not a String finds nothing and is
        // rejected just below.
        String bindingClass = BINDINGS.get(tag);
        // A known tag is still refused when it belongs to a different layout than layoutId names.
        // For example, a view tagged "layout/own_recipes_item_0" passed with another layout's id
        // throws.
        if (bindingClass == null
                || !tag.equals("layout/" + view.getResources().getResourceEntryName(layoutId) + "_0")) {
            throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
        }
        try {
            // The named class needs a public constructor taking exactly (DataBindingComponent,
            // View), as OwnRecipesItemBindingImpl has.
            return (ViewDataBinding) Class.forName(bindingClass)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (InvocationTargetException e) {
            // A runtime exception thrown inside the binding's constructor reaches the caller
            // unwrapped.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException("Cannot create " + bindingClass, e.getCause());
        } catch (ReflectiveOperationException e) {
            // Covers a missing class, a missing constructor, or a class that cannot be
            // instantiated.
            throw new IllegalStateException("Cannot create " + bindingClass, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
