// Stand-in for the support library's Fragment (not in this build): arouter-compiler 1.5.2 looks this type up
// when it sorts routes, and arouter-api tests navigation targets against it.
package android.support.v4.app;

/**
 * An empty class, unlike the support library's Fragment, which carries a full lifecycle and view
 * hierarchy.
 */
public class Fragment {
}
