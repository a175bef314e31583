/*
 * Stand-in for ACProgressFlower's ACProgressConstant (cc.cloudist.acplibrary), which no registry
 * here serves. The app passes DIRECT_CLOCKWISE, or the literal 100, to ACProgressFlower.Builder.direction.
 */
package cc.cloudist.acplibrary;

public class ACProgressConstant {

    /** The petals turn clockwise; any other direction turns them anticlockwise. */
    public static final int DIRECT_CLOCKWISE = 100;
}
