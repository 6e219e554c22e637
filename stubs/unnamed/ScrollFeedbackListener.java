package unnamed;

/** Stand-in for AndroidX core's scroll feedback provider (a role of MultiRoleFactory). */
public interface ScrollFeedbackListener {
    void onScrollLimit(int deviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int deviceId, int source, int axis, int delta);
}
