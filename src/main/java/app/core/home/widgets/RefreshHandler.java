package app.core.home.widgets;

/**
 * The home cards' refresh hook: a screen that shows the cards hears onRefresh when they are to be
 * loaded again.
 */
public class RefreshHandler {

    public interface Listener {
        void onRefresh();
    }
}
