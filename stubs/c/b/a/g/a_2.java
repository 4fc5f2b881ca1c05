// Stand-in for the option picker library (not served): the picker builder; setters keep texts, sizes (sp) and colours.
package c.b.a.g;

import android.content.Context;
import android.graphics.Color;

import c.b.a.i.d_2;
import c.b.a.k.b_2;

public class a_2 {
    public final Context context;
    public final d_2 listener;
    public String submitText = "", cancelText = "", titleText = "";
    public int buttonSize = 17, titleSize = 18, itemSize = 18;
    public int titleColor = Color.BLACK, submitColor = Color.BLUE, cancelColor = Color.BLUE, barColor = Color.WHITE,
            background = Color.WHITE, selectedColor = Color.BLACK, otherColor = Color.GRAY;
    public boolean cancelable = true, outsideCancel = true;

    public a_2(Context context, d_2 listener) { this.context = context; this.listener = listener; }

    public a_2 j(String s) { submitText = s; return this; }
    public a_2 e(String s) { cancelText = s; return this; }
    public a_2 p(String s) { titleText = s; return this; }
    public a_2 h(int sp) { buttonSize = sp; return this; }     // confirm and cancel
    public a_2 o(int sp) { titleSize = sp; return this; }
    public a_2 f(int sp) { itemSize = sp; return this; }
    public a_2 n(int c) { titleColor = c; return this; }
    public a_2 i(int c) { submitColor = c; return this; }
    public a_2 d(int c) { cancelColor = c; return this; }
    public a_2 m(int c) { barColor = c; return this; }         // title bar background
    public a_2 c(int c) { background = c; return this; }       // list background
    public a_2 k(int c) { selectedColor = c; return this; }    // chosen item
    public a_2 l(int c) { otherColor = c; return this; }       // other items
    public a_2 g(boolean b) { cancelable = b; return this; }   // back key closes the dialog
    public a_2 b(boolean b) { outsideCancel = b; return this; } // touch outside closes the dialog

    public <T> b_2<T> a() { return new b_2<>(this); }
}
