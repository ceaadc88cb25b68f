// Stand-in for Forge 47 (eventbus): base event with cancel state and Result.
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * Only DENY here; Forge also has ALLOW and DEFAULT, the starting result.
     */
    public enum Result {
        DENY
    }

    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    private Result result;
}
