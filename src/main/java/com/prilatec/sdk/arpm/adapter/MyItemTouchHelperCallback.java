package com.prilatec.sdk.arpm.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.prilatec.sdk.arpm.interfaces.CallbackItemTouch;

/**
 * Drag-only callback that reports each move to callbackItemTouch; swiping is turned off.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    CallbackItemTouch callbackItemTouch;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch){this.callbackItemTouch = callbackItemTouch; }

    // 위로 아래로 드래그만 지원하기 위해 flag 조작 (2: 드래그 상태, 3: 위 | 아래)
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows dragging up and down only, with no swipe directions.
        return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    /**
     * A long press starts the drag, so no separate drag handle is needed.
     */
    @Override
    public boolean isLongPressDragEnabled() { return true; }
    @Override
    public boolean isItemViewSwipeEnabled() { return false; }

    // 드래그 동작 감지
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are passed as they are at the time of the move; returning true tells the
        // helper the move was accepted.
        callbackItemTouch.itemTouchOnMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    // 스와이프 동작 감지
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { }

}
