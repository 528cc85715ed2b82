/*
 * Reports a tap on a RecyclerView row as onClick and a long press as onLongClick, each with the
 * row view and its adapter position. Every event over a row goes through one GestureDetector: taps
 * surface in onInterceptTouchEvent, and long presses in the detector's own callback.
 */
package ru.dalnoto.domofons.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView row into onClick and a long press into onLongClick, each with the
 * row's adapter position.
 */
public class MyRecycleViewItemTouchListener implements RecyclerView.OnItemTouchListener
{
    public interface RecyclerViewItemClickListener
    {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final RecyclerViewItemClickListener clickListener;

    public MyRecycleViewItemTouchListener(Context context, final RecyclerView recyclerView, final RecyclerViewItemClickListener clickListener)
    {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // True here makes the detector accept the up event that ends a tap, which
                // onInterceptTouchEvent turns into onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Events outside any row never reach the detector, because the && stops at a null child.
        if (child != null && gestureDetector.onTouchEvent(e)) clickListener.onClick(child, rv.getChildAdapterPosition(child));
        // False never claims the gesture, so scrolling still works and onTouchEvent below is never
        // called.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
}
