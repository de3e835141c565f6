// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView), written from the app's calls:
// a ListView whose rows, once a menu creator is set, slide left to show their menu items.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener onMenuItemClick;
    private OnSwipeListener onSwipe;
    private final int slop;
    private float downX, downY;
    private int downOffset;
    private Row touched, opened;
    private boolean swiping, blocked;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClick = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipe = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touched = rowAt(ev);
                // 已展开的行: 点它的菜单照常分发, 点别处只收起菜单
                if (opened != null && !(opened == touched && ev.getX() >= opened.getRight() - opened.offset)) {
                    opened.setOffset(0);
                    opened = null;
                    blocked = true;
                    return true;
                }
                downOffset = touched == null ? 0 : touched.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (blocked) {
                    return true;
                }
                float dx = ev.getX() - downX;
                if (!swiping && touched != null && touched.menuWidth > 0 && (dx < 0 || downOffset > 0)
                        && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (onSwipe != null) {
                        onSwipe.onSwipeStart(touched.position);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touched.setOffset((int) Math.max(0, Math.min(touched.menuWidth, downOffset - dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (blocked) {
                    blocked = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // The row snaps open or shut at once; the library animates the slide.
                    touched.setOffset(touched.offset * 2 > touched.menuWidth ? touched.menuWidth : 0);
                    opened = touched.offset > 0 ? touched : null;
                    if (onSwipe != null) {
                        onSwipe.onSwipeEnd(touched.position);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private Row rowAt(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    /** 一行: 内容在上, 菜单藏在右侧, offset 为左移的像素 */
    private class Row extends FrameLayout {
        final LinearLayout menuView;
        int menuWidth;
        int position;
        int offset;
        View content;

        Row(final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                View view = item.createView();
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu always closes here and the listener's boolean result is
                        // ignored; in the library, returning false closes the menu and returning
                        // true leaves it open.
                        setOffset(0);
                        opened = null;
                        if (onMenuItemClick != null) {
                            onMenuItemClick.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(view, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            setOffset(0);
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            }
            setOffset(0);
        }

        void setOffset(int offset) {
            this.offset = offset;
            if (content != null) {
                content.setTranslationX(-offset);
            }
            menuView.setTranslationX(menuWidth - offset);
            menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : convertView, parent);
            if (creator == null) {
                return content;
            }
            if (row == null) {
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                creator.create(menu);
                row = new Row(menu);
            }
            if (row == opened) {
                opened = null;
            }
            row.position = position;
            row.setContent(content);
            row.setTag(content.getTag());
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
