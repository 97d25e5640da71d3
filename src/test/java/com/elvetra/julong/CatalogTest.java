/*
 * Robolectric tests of browsing goods. They cover the category tab in MainActivity, the search
 * screen, and ClassificationActivity opened by category, label or search text and then changed by
 * rank tab, filter label or next page. Each test runs the main looper until an adapter holds
 * exactly the count the harness's server answers with. It then checks rows by the texts they show,
 * using HomeTest.row to reach rows and GoodsTest.swipe to reach the list's end.
 */
package com.elvetra.julong;

import static com.elvetra.julong.GoodsTest.swipe;
import static com.elvetra.julong.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.home.SearchEditActivity;
import com.elvetra.julong.ui.sort.ClassificationActivity;

import org.junit.Test;

public class CatalogTest extends AppHarness {

    /** 分类 tab: top levels, the tapped one's seconds and thirds; a third opens its goods list. */
    @Test
    public void categories() {
        MainActivity main = open(MainActivity.class);
        main.rb_sort.performClick();
        // The sort page's views exist only after the tab switch has been handled, so the test
        // waits before looking up the menu.
        waitFor(() -> main.findViewById(R.id.menu) != null);
        RecyclerView menu = main.findViewById(R.id.menu);
        // The search starts from the menu's parent, so the recyclerView found belongs to the same
        // page as the menu.
        RecyclerView seconds = ((View) menu.getParent()).findViewById(R.id.recyclerView);
        waitFor(() -> menu.getAdapter().getItemCount() == 2);
        assertTrue(shows(row(menu, 0), "服饰鞋包") && shows(row(menu, 1), "数码家电"));
        // Before any tap, the first top level's seconds are listed, and each second row also
        // carries its thirds, such as 夹克 under 男装.
        assertTrue(shows(row(seconds, 0), "男装") && shows(row(seconds, 0), "夹克") && shows(row(seconds, 1), "高跟鞋"));
        row(menu, 1).performClick();
        // No wait happens here, so the tap must replace the seconds at once and leave no 男装.
        assertTrue(shows(row(seconds, 0), "手机配件") && shows(row(seconds, 1), "厨房电器") && !shows(seconds, "男装"));
        // Each second row holds its thirds in an inner sortList; the second entry tapped here is
        // the third whose id arrives as gc_id 212.
        row(row(seconds, 0).findViewById(R.id.sortList), 1).performClick();
        Intent intent = started(main);
        assertEquals("212", intent.getStringExtra("gc_id"));
        // The captured intent is opened as a new ClassificationActivity, which must list exactly
        // that third's two goods.
        RecyclerView goods = list(open(ClassificationActivity.class, intent), 2);
        assertTrue(shows(row(goods, 0), "经典快充数据线") && shows(row(goods, 1), "经典二手手机壳"));
    }

    /** Label 2 lists only its goods; a goods tap opens its details. */
    @Test
    public void byLabel() {
        ClassificationActivity activity = open(ClassificationActivity.class, new Intent().putExtra("label", "2"));
        RecyclerView goods = list(activity, 3);
        assertTrue(shows(goods, "经典智能手机") && shows(goods, "经典快充数据线") && shows(goods, "经典智能电饭煲"));
        row(goods, 1).performClick();
        assertEquals("6", started(activity).getStringExtra("id"));
    }

    /** Rank tabs reorder (price ascending, sales) from page 1; reaching the end loads page 2. */
    @Test
    public void ranksAndPages() {
        ClassificationActivity activity = open(ClassificationActivity.class);
        RecyclerView goods = list(activity, 10);
        assertTrue(shows(row(goods, 0), "经典牛津纺衬衫"));
        activity.findViewById(R.id.jiage).performClick();
        // The rank tap reloads page 1, so the test waits until the cheapest goods comes first.
        waitFor(() -> shows(row(goods, 0), "经典二手手机壳"));
        assertTrue(shows(row(goods, 1), "经典快充数据线") && shows(row(goods, 9), "经典细跟高跟鞋"));
        swipe(goods);
        // Page 2 appends three goods for 13 in all; in ascending price order the last row holds
        // the highest price, ￥1599.00.
        waitFor(() -> goods.getAdapter().getItemCount() == 13);
        assertTrue(shows(row(goods, 12), "经典智能手机") && shows(row(goods, 12), "￥1599.00"));
        activity.findViewById(R.id.xiaoliang).performClick();
        waitFor(() -> goods.getAdapter().getItemCount() == 10 && shows(row(goods, 0), "经典快充数据线"));
    }

    /** The filter panel shows the server's brands and price labels; a price label reloads with that range. */
    @Test
    public void filterPanel() {
        ClassificationActivity activity = open(ClassificationActivity.class);
        RecyclerView goods = list(activity, 10), panel = activity.findViewById(R.id.screenList);
        activity.findViewById(R.id.shaixuan).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Panel row 0 holds brands and row 1 price ranges; labels() joins each row's label texts
        // with spaces.
        waitFor(() -> labels(panel, 0).equals("北辰 青禾 远山 星野") && labels(panel, 1).equals("0-100 100-500 500-2000"));
        ((ViewGroup) row(panel, 1).findViewById(R.id.labels)).getChildAt(0).performClick();
        // Picking a label hides the panel and puts the range in the title at once, before the
        // reload returns.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(shows(activity.findViewById(R.id.title), "0-100"));
        waitFor(() -> goods.getAdapter().getItemCount() == 4);
        assertTrue(shows(row(goods, 0), "经典快充数据线") && shows(row(goods, 3), "新款纯棉衬衫"));
    }

    /** The search screen refuses empty text and opens the goods list of the typed text. */
    @Test
    public void search() {
        SearchEditActivity search = open(SearchEditActivity.class);
        search.findViewById(R.id.button).performClick();
        assertEquals("请输入搜索内容", toast());
        assertEquals(null, startedClass(search));
        ((EditText) search.findViewById(R.id.search)).setText(" 榨汁机 ");
        search.findViewById(R.id.button).performClick();
        Intent intent = started(search);
        assertEquals("榨汁机", intent.getStringExtra("search"));
        ClassificationActivity activity = open(ClassificationActivity.class, intent);
        RecyclerView goods = list(activity, 2);
        assertTrue(shows(activity.findViewById(R.id.title), "榨汁机"));
        assertTrue(shows(row(goods, 0), "二手便携榨汁机") && shows(row(goods, 1), "经典新款榨汁机"));
    }

    private static RecyclerView list(ClassificationActivity activity, int count) {
        RecyclerView goods = activity.findViewById(R.id.recyclerView);
        // The wait is for an exact count, so a list that loads more or fewer goods times out
        // instead of passing.
        waitFor(() -> goods.getAdapter().getItemCount() == count);
        return goods;
    }

    private static String labels(RecyclerView panel, int i) {
        ViewGroup labels = row(panel, i).findViewById(R.id.labels);
        StringBuilder s = new StringBuilder();
        for (int j = 0; j < labels.getChildCount(); j++) {
            // The separator is added only from the second label on, so labels a, b and c give "a b
            // c" with no trailing space.
            s.append(j > 0 ? " " : "").append(((TextView) labels.getChildAt(j)).getText());
        }
        return s.toString();
    }
}
