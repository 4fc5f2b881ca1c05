// Stand-in for the option picker library (not served): the choice callback (index of the chosen item, 0, 0, the confirm view).
package c.b.a.i;

public interface d_2 {
    void a(int options1, int options2, int options3, android.view.View v);
}
