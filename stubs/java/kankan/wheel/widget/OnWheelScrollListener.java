// Stand-in for kankan.wheel.widget (Android Wheel), which no registry serves.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * Called when the wheel has come to rest on its current item.
     */
    void onScrollingFinished(WheelView wheel);
}
