// Stand-in for Compose's MutableState under a shrunk name.
package Q;

public interface M extends t0_2 {
    void setValue(Object value);
}
