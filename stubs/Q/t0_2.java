// Stand-in for Compose's State under a shrunk name.
package Q;

public interface t0_2 {
    Object getValue();
}
