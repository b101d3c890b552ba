/*
 * A transparent overlay for video playback that reports gestures to its host activity. onAttach
 * casts the context to OverlayActionListener, so the host must implement it. bindViews sends taps
 * on the comments layout to onCommentsClicked. onViewCreated then attaches a GestureDetector to
 * the container, and it reports single and double taps through the same listener.
 */
package com.galridex.goqiiplay.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;

public class VideoOverlayFragment2 extends Fragment {
    public ImageView commentsIcon;
    public LinearLayout commentsLayout;
    public ConstraintLayout container;
    public OverlayActionListener listener;
    /**
     * Created in onViewCreated, so it stays null until the view exists. Touch events reach it only
     * through the container's touch listener.
     */
    public GestureDetector gestureDetector;

    public final void bindViews(View v) {
        container = v.findViewById(R.id.container);
        commentsIcon = v.findViewById(R.id.ivComments);
        commentsLayout = v.findViewById(R.id.lyt_commetshow);
        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentsClicked();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement OverlayActionListener, this cast throws
        // ClassCastException when the fragment is attached.
        listener = (OverlayActionListener) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_overlay2, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns whatever the detector returns. Because onDown returns true, the
                // container claims each touch sequence from its first event.
                return gestureDetector.onTouchEvent(event);
            }
        };
        container.setOnTouchListener(gestureListener);
    }

    public interface OverlayActionListener {
        void onDoubleTapped();

        void onSingleTapped();
        void onCommentsClicked();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true here lets the later events of the gesture reach the detector. Without it,
         * no tap or double tap would ever be recognised.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            String message = "Tapped at: (" + e.getX() + "," + e.getY() + ")";

            listener.onDoubleTapped();

            return true;
        }

        /**
         * This fires only after the detector has ruled out a double tap. A double tap therefore
         * calls onDoubleTapped without a single-tap call before it.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTapped();
            return super.onSingleTapConfirmed(e);
        }
    }
}
