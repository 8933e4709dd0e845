/*
 * Resolves data-binding objects for three layouts: a layout resource id becomes a small code
 * through layoutIdToCode, the root view's tag is checked against that layout's "layout/<name>_0"
 * form, and the matching binding class is built on the view. getLayoutId runs the other way, from
 * tag to layout id, through layoutIdsByTag. collectDependencies adds the library's base-adapters
 * mapper to the lookup.
 */
package fi.telretix.shye;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.BlogBinding;
import app.databinding.TodayMealBinding;
import app.databinding.TodayMealButtonBinding;

import fi.seehowyoueat.coach.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTMEALTILES = 1;
    private static final int LAYOUT_FRAGMENTNEWBLOG = 2;
    private static final int LAYOUT_TODAYMEALBUTTON = 3;
    /**
     * Codes 1 to 3 match the LAYOUT_ constants that the switch in getDataBinder tests; an id not
     * put here reads back as SparseIntArray's default of 0.
     */
    public static final SparseIntArray layoutIdToCode = new SparseIntArray(3);

    static {
        layoutIdToCode.put(R.layout.fragment_meal_tiles, 1);
        layoutIdToCode.put(R.layout.fragment_new_blog, 2);
        layoutIdToCode.put(R.layout.today_meal_button, 3);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The returned mappers are consulted as well, so layouts bound by the base-adapters
        // library resolve alongside the three here.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int code = layoutIdToCode.get(layoutId);
        // A layout id not registered here reads as 0 and yields null rather than an exception.
        if (code <= 0) {
            return null;
        }
        switch (code) {
            case LAYOUT_FRAGMENTMEALTILES: {
                Object tag = view.getTag();
                // A root view without a tag cannot be matched at all and throws RuntimeException;
                // a tag naming another layout or variant throws IllegalArgumentException instead.
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_meal_tiles_0".equals(tag)) {
                    return new TodayMealButtonBinding(view);
                }
                throw new IllegalArgumentException("The tag for fragment_meal_tiles is invalid. Received: " + tag);
            }
            case LAYOUT_FRAGMENTNEWBLOG: {
                Object tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_new_blog_0".equals(tag)) {
                    return new BlogBinding(view);
                }
                throw new IllegalArgumentException("The tag for fragment_new_blog is invalid. Received: " + tag);
            }
            case LAYOUT_TODAYMEALBUTTON: {
                Object tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/today_meal_button_0".equals(tag)) {
                    return new TodayMealBinding(view);
                }
                throw new IllegalArgumentException("The tag for today_meal_button is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        int code = layoutIdToCode.get(layoutId);
        if (code <= 0) {
            return null;
        }
        // With no views there is nothing to check; otherwise only an untagged first view is
        // rejected, and every path that does not throw returns null.
        if (views.length == 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * The layout of a root view's "layout/<name>_0" tag (DataBindingUtil.bind(View) reads it);
     * 0 for a tag of no layout here.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // For example, "layout/fragment_new_blog_0" gives R.layout.fragment_new_blog, while an
        // unknown tag misses the map and gives 0, the same result as a null tag.
        Integer layoutId = layoutIdsByTag.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * The bindings here declare no observable properties by name.
     */
    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }

    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(3);

    static {
        layoutIdsByTag.put("layout/fragment_meal_tiles_0", R.layout.fragment_meal_tiles);
        layoutIdsByTag.put("layout/fragment_new_blog_0", R.layout.fragment_new_blog);
        layoutIdsByTag.put("layout/today_meal_button_0", R.layout.today_meal_button);
    }

}
