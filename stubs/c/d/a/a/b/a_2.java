// Stand-in for the app's string decoder (not served): it decodes nothing and returns the text unchanged.
package c.d.a.a.b;

public class a_2 {
    public String a(String text, String key) {
        return text;
    }
}
