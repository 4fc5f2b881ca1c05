// Stand-in for the option picker library (not served): a dialog with a title bar (cancel android.R.id.button2,
// title android.R.id.title, confirm android.R.id.button1) over a list (android.R.id.list) of the items' toString();
// a click on an item chooses it (first item chosen at start), confirm calls back with its index.
package c.b.a.k;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import c.b.a.g.a_2;

public class b_2<T> {
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT, MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private final Dialog dialog;
    private final List<T> items = new ArrayList<>();
    private final ArrayAdapter<T> adapter;
    private int selected;

    public b_2(final a_2 o) {
        Context ctx = o.context;
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setBackgroundColor(o.barColor);
        TextView cancel = text(ctx, android.R.id.button2, o.cancelText, o.buttonSize, o.cancelColor);
        TextView title = text(ctx, android.R.id.title, o.titleText, o.titleSize, o.titleColor);
        TextView submit = text(ctx, android.R.id.button1, o.submitText, o.buttonSize, o.submitColor);
        bar.addView(cancel); bar.addView(title, new LinearLayout.LayoutParams(0, WRAP, 1)); bar.addView(submit);
        adapter = new ArrayAdapter<T>(ctx, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                t.setTextSize(o.itemSize); t.setGravity(Gravity.CENTER);
                t.setTextColor(position == selected ? o.selectedColor : o.otherColor);
                return t;
            }
        };
        // The library shows its options on scrolling wheels. This stub uses a plain ListView
        // instead, where a tap marks the item and confirm reports its position.
        ListView list = new ListView(ctx);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> { selected = position; adapter.notifyDataSetChanged(); });
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(o.background);
        root.addView(bar, MATCH, WRAP); root.addView(list, MATCH, WRAP);
        dialog.setContentView(root);
        dialog.getWindow().setLayout(MATCH, WRAP); dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(o.cancelable); dialog.setCanceledOnTouchOutside(o.outsideCancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (selected < items.size()) o.listener.a(selected, 0, 0, v);
        });
    }

    private static TextView text(Context ctx, int id, String s, int sp, int colour) {
        TextView t = new TextView(ctx);
        t.setId(id); t.setText(s); t.setTextSize(sp); t.setTextColor(colour); t.setGravity(Gravity.CENTER);
        t.setMinWidth((int) (64 * ctx.getResources().getDisplayMetrics().density));
        t.setPadding(24, 24, 24, 24);
        return t;
    }

    /** Sets the items; the first one becomes the chosen one. */
    public void z(List<T> list) {
        items.clear(); items.addAll(list); selected = 0; adapter.notifyDataSetChanged();
    }

    public void u() { dialog.show(); }
}
