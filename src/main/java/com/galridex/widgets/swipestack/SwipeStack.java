/*
 * Shows up to stackSize adapter items as overlapping cards, with the current item on top and each
 * card beneath it drawn lower and smaller. fillStack rebuilds the child views from
 * currentPosition, and onLayout places and scales them. onLayout then hands the top card to
 * swipeHelper. When a swipe finishes, the helper's callbacks advance currentPosition, rebuild the
 * stack and notify the listener. currentPosition and topView are the state that fillStack,
 * onLayout and the swipe callbacks share.
 */
package com.galridex.widgets.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A stack of cards from an adapter: the top card can be swiped off to the left or right (through
 * SwipeHelper), and the cards under it show a little lower and smaller. Each swipe moves to the
 * next item; the listener hears every swipe and when the stack is empty.
 */
public class SwipeStack extends ViewGroup {

    /**
     * The positions passed are adapter positions of the card that was swiped, taken before the
     * stack advances.
     */
    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    private static final int DEFAULT_STACK_SIZE = 3;
    /**
     * Each level below the top card shrinks by this much, so a card at depth 2 is drawn at scale
     * 0.9.
     */
    private static final float SCALE_STEP = 0.05f;

    private Adapter adapter;
    private SwipeStackListener listener;
    private final SwipeHelper swipeHelper;
    private int stackSize = DEFAULT_STACK_SIZE;
    /**
     * Adapter index of the top card. After the last swipe it equals the adapter's count, and the
     * stack is then empty.
     */
    private int currentPosition;
    /**
     * The card at currentPosition, which is the last child fillStack adds, or null when no card is
     * shown.
     */
    private View topView;

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeHelper = new SwipeHelper(this);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts from its first item, so a position left over from the old
        // adapter is not reused.
        resetStack();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setClickListener(CardClickListener listener) {
        swipeHelper.setClickListener(listener);
    }

    public void setStackSize(int stackSize) {
        // The stack is rebuilt at once and keeps currentPosition. A size of zero or less shows no
        // cards, because the loop's last index then falls below currentPosition.
        this.stackSize = stackSize;
        fillStack();
    }

    /** Shows the stack again from the first item. */
    public void resetStack() {
        currentPosition = 0;
        fillStack();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Both directions are allowed (1 would allow only left, 2 only right). */
    public int getAllowedSwipeDirections() {
        return 0;
    }

    public void onSwipeStart() {
        // Cards do not react to the drag itself, only to the finished swipe.
    }

    public void onSwipeProgress(float progress) {
        // As above.
    }

    public void onSwipeEnd() {
        // As above.
    }

    public void onViewSwipedToLeft() {
        // The position is read before removeTopCard increments it. For example, swiping card 4
        // reports 4, and card 5 becomes the top.
        int position = currentPosition;
        removeTopCard();
        if (listener != null)
            listener.onViewSwipedToLeft(position);
        // The empty check runs after the swipe callback, so the listener hears the last swipe
        // before onStackEmpty.
        notifyIfEmpty();
    }

    public void onViewSwipedToRight() {
        int position = currentPosition;
        removeTopCard();
        if (listener != null)
            listener.onViewSwipedToRight(position);
        notifyIfEmpty();
    }

    private void removeTopCard() {
        // The new top card is registered again in onLayout, which runs after the requestLayout
        // call in fillStack.
        swipeHelper.unregisterObservedView();
        currentPosition++;
        fillStack();
    }

    private void notifyIfEmpty() {
        // The check runs only after a swipe, so resetting or setting an empty adapter never
        // reports an empty stack.
        if (listener != null && adapter != null && currentPosition >= adapter.getCount())
            listener.onStackEmpty();
    }

    private void fillStack() {
        // Every card is created anew through getView with a null convertView, and none is
        // recycled.
        removeAllViews();
        topView = null;
        if (adapter == null)
            return;
        // For example, with 10 items, currentPosition 8 and stackSize 3, last is min(10, 11) - 1 =
        // 9, so cards 9 and 8 are shown. Once currentPosition reaches the count, the loop does
        // nothing and topView stays null.
        int last = Math.min(adapter.getCount(), currentPosition + stackSize) - 1;
        // The deepest card is added first, so the current card is drawn on top.
        for (int position = last; position >= currentPosition; position--) {
            View card = adapter.getView(position, null, this);
            LayoutParams params = card.getLayoutParams();
            // Index -1 appends the card, so each later card is drawn over the earlier ones. A card
            // without params fills the width and wraps its height. addViewInLayout skips a layout
            // request per card.
            addViewInLayout(card, -1, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            topView = card;
        }
        // This single request makes up for the requests that addViewInLayout skipped.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly, MATCH_PARENT gets exactly the padded width, and
            // WRAP_CONTENT may take at most that width. The stack's own size comes from super, not
            // from its cards.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, params.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // An 8 dp vertical step in pixels, for example 16 px at density 2.0.
        int offset = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The last child has depth 0. With 3 children, the first child has depth 2: it sits 16
            // dp below the top padding and is scaled to 0.9.
            int depth = count - 1 - i;
            // Centres the card horizontally inside the padding.
            int left = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight() - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + depth * offset;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            float scale = 1f - depth * SCALE_STEP;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Clears any offset, rotation or fade left on a card, so each one rests in place.
            child.setTranslationX(0);
            child.setRotation(0);
            child.setAlpha(1f);
        }
        // This runs on every layout pass and registers the top card at its resting coordinates,
        // since its translation was just set to zero.
        if (topView != null)
            swipeHelper.registerObservedView(topView, topView.getX(), topView.getY());
    }
}
