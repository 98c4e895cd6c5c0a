/*
 * Horizontal three-panel slider: its single LinearLayout child holds a left strip, a screen-wide
 * content panel and a right menu, sized in onMeasure from the screen width and rightPadding. The
 * scroll position is the state: 0 shows the left strip, contentOffset the content, and
 * contentOffset + rightMenuWidth the right menu. dispatchTouchEvent feeds a VelocityTracker and
 * closes menus on taps; onInterceptTouchEvent leaves mostly vertical drags to children;
 * onTouchEvent snaps to an end position on release. isLeftOpen and isRightOpen mirror that state,
 * onLayout restores it, and an optional OnMenuOpenListener is told of changes.
 */
package com.ixronix.slide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixronix.dh.R;

public class BinarySlidingMenu extends HorizontalScrollView {

	/**
	 * Passes null attrs, so rightPadding keeps its 50dp default.
	 */
	public BinarySlidingMenu(Context context) {
		this(context, null, 0);
	}

	// 右侧距离 两边剩余的距离 -->在自定义属性文件当中设置好了 默认50dp
	private int rightPadding;

	// 屏幕宽度 主要用于计算左右菜单的宽度
	private int screenWidth;
	// 屏幕高度 决定布局文件高度
	private int screenHeight;

	// 右侧菜单栏宽度：屏幕宽度减去100dp
	public int rightMenuWidth;
	// 那么1/2的右侧菜单的偏移量
	public int rightMenuOffset;

	// 内容宽度偏移
	public int contentOffset;

	/**
	 * Half of contentOffset; on a slow left-side release this is the line between snapping open
	 * and snapping shut.
	 */
	private int halfLeftMenuWidth;
	
	// Context
	private Context context;

	private boolean initialized = false;
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 100dp at density 2.625 gives
	 * 262.5 + 0.5 = 263px.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// 按下时的坐标
	private float downX;
	private float downY;

	// 当前滚动位置位于左菜单一侧 / 右菜单一侧
	private boolean scrolledLeft;
	/**
	 * Set by onScrollChanged and read on ACTION_UP to choose left-strip or right-menu handling;
	 * after any scroll exactly one is true.
	 */
	private boolean scrolledRight;
	// 滚动的目标值
	private int scrollTarget;

	/**
	 * 首次 layout 要特殊处理
	 */
	private boolean hasLaidOut;

	// 容器及其左菜单、内容、右菜单三个子视图
	private ViewGroup container;
	private ViewGroup firstChild;
	private ViewGroup secondChild;
	private ViewGroup thirdChild;

	/**
	 * Changed by release handling and by the open, close and toggle methods; onLayout reads them
	 * to pick the scroll position.
	 */
	public boolean isRightOpen;
	public boolean isLeftOpen;

	
	
	private boolean rightOpenRequested = false;

	public BinarySlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	private final String TAG = "BinarySlidingMenu";

	/**
	 * 菜单开关状态监听，menuType 为 0 表示左侧菜单，为 1 表示右侧菜单
	 */
	public interface OnMenuOpenListener {
		void onMenuStateChanged(boolean isOpen, int menuType);
	}

	/**
	 * Optional; every notification site checks for null first.
	 */
	public OnMenuOpenListener menuOpenListener;

	// 初始化 一些空间属性
	public BinarySlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		// 屏幕初始化 和 滑动界面数据初始化
		screenWidth = ScreenUtil.getScreenWidth(context);
		screenHeight = ScreenUtil.getScreenHeight(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Reads the BinarySlidingMenu styleable through the theme; the array is recycled once
		// read.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BinarySlidingMenu,
				defStyleAttr, 0);

		int iteralCnt = typedArray.getIndexCount();

		// Only attributes actually set in XML are visited, so the 50dp default is assigned first.
		rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		for (int i = 0; i < iteralCnt; i++) {
			int reuid = typedArray.getIndex(i);
			if (reuid == R.styleable.BinarySlidingMenu_rightPadding) {
				rightPadding = typedArray.getDimensionPixelSize(reuid,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
			}
		}
		typedArray.recycle();
	}

	/**
	 * 设置菜单开关监听
	 * 
	 * @param closeListener
	 */
	public void setOnMenuOpenListener(OnMenuOpenListener closeListener) {
		this.menuOpenListener = closeListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lets HorizontalScrollView lay out the children first, so the scroll range exists before
		// scrollTo; the left flag wins if both are set.
		super.onLayout(changed, l, t, r, b);
		// Every layout pass, changed or not, scrolls to the position matching isLeftOpen and
		// isRightOpen, which are not touched here.
		if (changed) {
			// 隐藏起左侧菜单
			scrollTo(isLeftOpen ? 0 : isRightOpen ? contentOffset + rightMenuWidth : contentOffset, 0);
			// After the first changed layout, onMeasure stops reassigning panels and widths.
			hasLaidOut = true;
		} else {
			scrollTo(isLeftOpen ? 0 : isRightOpen ? contentOffset + rightMenuWidth : contentOffset, 0);
		}
	}

	/**
	 * 
	 * 执行顺序 onMeasure() -> onLayout()
	 * 
	 * 分别设置不同视角情况下左右侧滑视图的宽度
	 * 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Finds the three panels and writes their widths into their LayoutParams before
		// super.onMeasure, so this same pass measures them at those sizes.
		if (!hasLaidOut) {
			// 第一部分部分位左侧内容的大小
			// 第二部分位中间内容的大小
			// 第三部分位右侧内容的大小
			container = (LinearLayout) getChildAt(0);
			firstChild = (ViewGroup) container.getChildAt(0);
			secondChild = (ViewGroup) container.getChildAt(1);
			thirdChild = (ViewGroup) container.getChildAt(2);

			// 直接加上了 padding
			contentOffset = rightPadding;
			// Example: 1080px screen at density 3 with the default padding gives contentOffset
			// 150, rightMenuWidth 1080 - 300 = 780, rightMenuOffset 390 and halfLeftMenuWidth 75.
			rightMenuOffset = rightMenuWidth = screenWidth - dip2px(context, 100);
			rightMenuOffset = rightMenuOffset / 2;
			halfLeftMenuWidth = contentOffset / 2;

			// The left strip is exactly contentOffset wide, so scrolling to contentOffset hides
			// it; with the right menu fully open, 100dp of the content stays in view.
			firstChild.getLayoutParams().width = contentOffset;

			secondChild.getLayoutParams().width = screenWidth;

			thirdChild.getLayoutParams().width = rightMenuWidth;

			scrollTarget = contentOffset;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Positions at or left of the content-at-rest position count as the left side.
		if (l > contentOffset) {
			scrolledRight = true;
			scrolledLeft = false;
		} else if (l <= contentOffset) {
			scrolledLeft = true;
			scrolledRight = false;
		}
	}

	/**
	 * 手势总结1
	 * 
	 * 0.触发两个事件 分别是
	 * 
	 * MotionEvent.ACTION_DOWN 和 MotionEvent.ACTION_UP
	 * 
	 * 1.MotionEvent.ACTION_DOWN 事件当中 记录下按下的X Y位置
	 * 
	 * 2. MotionEvent.ACTION_UP 事件当中 获取到 X Y和计算当前偏移量的值
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int motionEvent = event.getAction();

		switch (motionEvent) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;

		/**
		 * 1.放开的时候计算坐标和滑动的偏移量 ，这个在记录事件的时候就需要计算好
		 */
		case MotionEvent.ACTION_UP:
			float moveX = event.getX();
			downX = 0.0f;

			// The velocity below is what dispatchTouchEvent last computed on ACTION_MOVE, in
			// pixels per 100ms.
			int scroollX = getScrollX();
			{
				Log.v("touch vTracker-->",
						vTracker.getXVelocity() + " px  scroollX:" + scroollX + "px---mHalfMenuWidht:"
								+ halfLeftMenuWidth + "px  isLeftOpen:" + isLeftOpen + " isRightOpen:" + isRightOpen);
				Log.v("", "isOperateLeft:" + scrolledLeft + "  isOperateRight:" + scrolledRight);
			}

			// 处理左侧滑动
			if (scrolledLeft) {
				// A fast release, over 40 px per 100ms in either direction, flips the left state;
				// a slow one goes by position. With halfLeftMenuWidth 75: open, slow, scrollX 60
				// reaches the final else and stays open; closed, slow, scrollX 100 reaches the
				// third branch and stays closed.
				if ((Math.abs(vTracker.getXVelocity()) > 40 && isLeftOpen)
						|| (scroollX > halfLeftMenuWidth && isLeftOpen)) {
					Log.v("touch", "关闭左侧栏");
					smoothScrollTo(contentOffset, 0);
					if (isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(false, 0);
					}
					isLeftOpen = false;
				} else if ((Math.abs(vTracker.getXVelocity()) > 40 && !isLeftOpen)
						|| (scroollX <= halfLeftMenuWidth && !isLeftOpen)) {
					Log.v("touch", "打开左侧栏");
					smoothScrollTo(0, 0);
					if (!isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(true, 0);
					}
					isLeftOpen = true;
				} else if (scroollX > halfLeftMenuWidth) {
					smoothScrollTo(contentOffset, 0);
					if (isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(false, 0);
					}
					isLeftOpen = false;
				} else {
					Log.v("touch", "打开左侧栏");
					smoothScrollTo(0, 0);
					if (!isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(true, 0);
					}
					isLeftOpen = true;
				}
			}

			// 处理右侧滚轴
			if (scrolledRight) {

				// Same scheme with the threshold at contentOffset + rightMenuOffset: with the
				// example sizes a slow release at scrollX 600 (over 540) opens the right menu, one
				// at 500 closes it.
				if ((Math.abs(vTracker.getXVelocity()) > 40 && !isRightOpen)
						|| (scroollX > contentOffset + rightMenuOffset && !isRightOpen)) {

					isRightOpen = true;
					smoothScrollTo(contentOffset + rightMenuWidth, 0);
					// Right-menu changes are reported only while the left strip is not flagged
					// open.
					if (!isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(true, 1);
					}

				} else if ((Math.abs(vTracker.getXVelocity()) > 40 && isRightOpen)
						|| (scroollX <= contentOffset + rightMenuOffset && isRightOpen)) {

					isRightOpen = false;
					smoothScrollTo(contentOffset, 0);
					if (!isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(false, 1);
					}

				} else if (scroollX > (rightMenuOffset + contentOffset)) {
					isRightOpen = true;
					smoothScrollTo(contentOffset + rightMenuWidth, 0);
					if (!isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(true, 1);
					}

				} else {
					isRightOpen = false;
					smoothScrollTo(contentOffset, 0);
					if (!isLeftOpen && menuOpenListener != null) {
						menuOpenListener.onMenuStateChanged(false, 1);
					}
				}

			}

			// Consuming ACTION_UP keeps HorizontalScrollView from starting its own fling against
			// the smoothScrollTo above.
			return true;
		}

		// DOWN, MOVE and other actions reach HorizontalScrollView, which does the drag scrolling.
		return super.onTouchEvent(event);

	}

	private VelocityTracker vTracker = null;

	private int touchSlop;

	/**
	 * 手势总结2
	 * 
	 * 2. dispatchTouchEvent() 同理也是 上述的顺序关系
	 * 
	 * 举个例子 DOWNEVENT的时候记录按下的时候的x和y 标记好之后 UPEVENT的时候拿到的一些坐标数值 这样就计算出两个点之间的校验了
	 * 
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// One tracker is reused: obtained on the first DOWN, cleared on later ones.
			if (vTracker == null) {
				vTracker = VelocityTracker.obtain();
			} else {
				vTracker.clear();
			}
			vTracker.addMovement(ev);
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			vTracker.addMovement(ev);
			// Units are pixels per 100ms, so the 40 threshold in onTouchEvent equals 400 px/s.
			vTracker.computeCurrentVelocity(100);
			moveX = x;
			moveY = y;

			int deltaY = moveY - mLastY;

			if (x < mLastX && Math.abs(x - mLastX) > touchSlop && Math.abs(deltaY) < touchSlop) {
				// 向左滑动超过阈值，此处不做处理
			}

			break;
		case MotionEvent.ACTION_UP:
			// 增加ListView简单的触碰冲突判断

			int dsx = (int) (mLastX - ev.getX());
			int dsy = (int) (mLastY - ev.getY());

			// 左侧栏打开后点击内容区域则关闭左侧栏，事件不再分发
			if (isLeftOpen && mLastX > contentOffset && Math.abs(dsx) < touchSlop && Math.abs(dsy) < touchSlop) {
				// Children that saw the DOWN never get this UP, so the tap does not register as a
				// click on the content.
				closeMenu();
				return false;
			}

			// With the right menu open its left edge is 100dp from the screen's left, so a tap in
			// that visible content strip closes it.
			if (isRightOpen && mLastX < dip2px(context, 100) && Math.abs(dsx) < touchSlop
					&& Math.abs(dsy) < touchSlop) {
				closeMenu();
				return false;

			}

			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Closes the right menu, then the left strip, each scrolling back to contentOffset and
	 * notifying only if that side was open; with nothing open it does nothing.
	 */
	public void closeMenu() {

		if (isRightOpen) {
			isRightOpen = false;

			scrollTarget = contentOffset;
			smoothScrollTo(contentOffset, 0);

			if (!isLeftOpen && menuOpenListener != null) {
				menuOpenListener.onMenuStateChanged(false, 1);
			}
		}
		if (isLeftOpen) {
			smoothScrollTo(contentOffset, 0);

			if (isLeftOpen && menuOpenListener != null) {
				menuOpenListener.onMenuStateChanged(false, 0);
			}

			isLeftOpen = false;
		}

	}

	/**
	 * 开和关的toggle按钮
	 */
	public void toggleLeftMenu() {
		if (isLeftOpen) {
			closeMenu();
		} else {
			openLeftMenu();
		}
	}

	/**
	 * The right flag is cleared without its own scroll, since the single scroll to 0 replaces it.
	 */
	public void openLeftMenu() {
		if (isRightOpen) {
			isRightOpen = false;
			if (!isLeftOpen && menuOpenListener != null) {
				menuOpenListener.onMenuStateChanged(false, 1);
			}
		}
		smoothScrollTo(0, 0);

		if (!isLeftOpen && menuOpenListener != null) {
			menuOpenListener.onMenuStateChanged(true, 0);
		}

		isLeftOpen = true;
	}

	public void openRightMenu() {
		rightOpenRequested = true;
		if (isRightOpen) {
			return;
		}
		// Reports the left strip closing before the flags change; once isLeftOpen is cleared, the
		// final guard passes whenever a listener is set.
		if (isLeftOpen && menuOpenListener != null) {
			menuOpenListener.onMenuStateChanged(false, 0);
		}
		isLeftOpen = false;
		isRightOpen = true;
		smoothScrollTo(contentOffset + rightMenuWidth, 0);

		if (!isLeftOpen && menuOpenListener != null) {
			menuOpenListener.onMenuStateChanged(true, 1);
		}
	}

	public void toggleRightMenu() {
		if (isRightOpen) {
			closeMenu();
		} else {
			openRightMenu();
		}
	}

	private int mLastY;
	private int mLastX;

	private int moveX;
	private int moveY;

	// 纵向位移与横向位移之比达到此值时不拦截
	private static final int TanScale = 1;

	/**
	 * 手势总结3
	 * 
	 * 记得设置
	 * 
	 * super.onInterceptTouchEvent(ev)
	 * 
	 * 当然也可以使用重写 onTouchEvent(MotionEvent ev)
	 * 
	 * 来实现触发事件的监听
	 * 
	 * Ps事件总结：可以使用上述的两个方法 来 通过赋予Point坐标和 事件偏移量进行一系列的 动作
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		int act = ev.getAction();

		switch (act) {
		case MotionEvent.ACTION_DOWN:
			// While a menu is open, a press on the exposed content edge is intercepted so this
			// view gets the gesture: right of screenWidth - 100dp for the left strip, left of
			// 100dp for the right menu.
			downX = ev.getX();
			downY = ev.getY();

			// 菜单打开时点击内容区域，拦截事件
			if (isLeftOpen && downX > (screenWidth - dip2px(context, 100))) {
				return true;
			}

			if (isRightOpen && downX < (dip2px(context, 100))) {
				
				return true;
			}

			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = x;
			moveY = y;
			int deltaX = moveX - mLastX;
			int deltaY = moveY - mLastY;

			// A zero horizontal move becomes 1 to avoid division by zero. The integer ratio
			// reaches TanScale only when |deltaY| >= |deltaX|: dy 15, dx 20 gives 0 and goes on to
			// super; dy 20, dx 20 gives 1 and is not intercepted, so children keep vertical drags.
			int vaildX = 0 == Math.abs(deltaX) ? 1 : deltaX;
			if (Math.abs(deltaY) / Math.abs(vaildX) >= TanScale) {
				return false;
			}

			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
