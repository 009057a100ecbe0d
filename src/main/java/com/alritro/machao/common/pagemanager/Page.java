package com.alritro.machao.common.pagemanager;

import android.content.Context;

/**
 * 类描述：这个类是在页面显示中需要用到的一些基本数据：页码
 * 
 */
public class Page {

	public static interface PageChangeListener {
		/**
		 * 页面跳转开始时回调，从当前页到跳转入的目标页；
		 * 跳转完成需调用 pageComplete()
		 */
		public void onPageChange(int pageMode, int targetState, int currentPage,
				int targetPage);
	}

	// *************常量 ：seting 刷新模式 ****************
	public static final int MODE_SINGLE = 0;// 单页面模式 下拉、上拉刷新：下拉刷新一个页面，上拉刷新另一个页面
	/**
	 * In MODE_MULTIPLE the list keeps every loaded page, and mFirst..mEnd is that range.
	 * MODE_SINGLE only steps mCurrent.
	 */
	public static final int MODE_MULTIPLE = 1;// 多页面模式 下拉、上拉刷新：下拉刷新就只是下拉刷新

	// *************常量 ：state***************
	public static final int STATE_IDLE = 0;// 空闲状态
	public static final int STATE_PAGE_DOWN = 1;// 上拉刷新
	public static final int STATE_PAGE_UP = 2;// 下拉刷新
	public static final int STATE_PAGE_TO = 3;// 跳转到指定页码成员变量

	// *************成员变量****************
	private int mMode = MODE_SINGLE; // 页面模式
	/**
	 * In MODE_MULTIPLE, completions set mCurrent to the page just loaded, at one end of
	 * mFirst..mEnd.
	 */
	private int mCurrent; // 当前显示在list中标记页码
	private int mTotal; // 总页数
	private int mFirst;// 当前list中最顶上一页信息的pageNo
	private int mEnd;// 当前list中最后一页信息的pageNo
	private int mCurrentState = STATE_IDLE; // 当前分页状态：正在进行分页，还是空闲状态
	private int mTarget = 0; // 下拉或上拉的目标页pageNo
	private PageChangeListener mPageChangeListener; // 当分页状态发生改变时的监听器
	private Context mContext;

	// ********************构造函数******************

	public Page(Context context) {
		this.mContext = context;
	}

	// ***********函数：初始化数据，对上述几个变量赋初始值*******************
	/**
	 * mMode = MODE_SINGLE; mCurrent = 0; mTotal = Integer.MAX_VALUE; mFirst =
	 * 0; mEnd = 0;
	 */
	public void init() {
		try {
			// MODE_SINGLE is valid, so the catch only satisfies the throws clause.
			init(0, Integer.MAX_VALUE, MODE_SINGLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mCurrent = 0; mTotal = Integer.MAX_VALUE; mFirst = 0; mEnd = 0;
	 * 
	 * @param mode
	 */
	public void init(int mode) {
		try {
			// An invalid mode is printed and leaves every field as it was.
			init(0, Integer.MAX_VALUE, mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mFirst = current; mEnd = current;
	 * 
	 * @param current
	 * @param total
	 * @param mode
	 * @throws Exception
	 */
	public void init(int current, int total, int mode) throws Exception {
		// The mode is checked before any field is written, so a rejected call changes nothing.
		if (mode != MODE_SINGLE && mode != MODE_MULTIPLE) {
			throw new Exception(
					"page mode only can be MODE_SINGLE or MODE_MULTIPLE  ");
		} else {
			mMode = mode;
		}
		mCurrent = current;
		mTotal = total;
		mFirst = current;
		mEnd = current;
	}

	// ****************函数：设置mPageChangeListener*****************
	public void setOnPageChangeListener(PageChangeListener l) {
		// A null listener is ignored, so this method cannot clear an existing one.
		if (l != null) {
			this.mPageChangeListener = l;
		}
	}

	// ******************函数：设置总页数*******************
	public void setTotal(int total) {
		// Negative totals are ignored.
		if (total >= 0) {
			this.mTotal = total;
		}
	}

	// ***********函数 ：获取数据********************
	public int getCurrent() {
		return mCurrent;
	}

	public int getTotal() {
		return mTotal;
	}

	public int getFirst() {
		return mFirst;
	}

	public int getEnd() {
		return mEnd;
	}

	public int getTarget() {
		return mTarget;
	}

	public int getState() {
		return mCurrentState;
	}

	// ************函数：对当前页码进行更新*****************************
	/**********************************************************************
	 * 更新 mCurrent 的值，超过总页数时同时更新 mTotal
	 * 
	 * @param page
	 *            需要跳转的页码
	 *********************************************************************/
	public void setCurrent(int page) {
		setCurrent(page, true);
	}

	/**********************************************************************
	 * 更新mCurrent，页码为负时不做处理；页码超过mTotal时，
	 * isIgnoreTotal 为 true 则同时更新mTotal，否则不更新
	 * 
	 * @param page
	 *            需要跳转的页码
	 * @param isIgnoreTotal
	 *            是否忽略总页数限制
	 *********************************************************************/
	public void setCurrent(int page, boolean isIgnoreTotal) {
		if (page < 0) {
			return;
		}

		// With isIgnoreTotal, a page past the total grows it. For example, total 5 with
		// setCurrent(8) gives total 8 and current 8. Without it, nothing changes.
		if (page > mTotal) {
			if (isIgnoreTotal) {
				mTotal = page;
				mCurrent = page;
			} else {
				System.out.println("page > mTotal !");
			}
		} else {
			mCurrent = page;
		}
	}

	// ************函数 ：目标页跳转变化

	/**
	 * now we can get the target page with page mode which has the judgment to
	 * show what the target page is it
	 * 
	 * @return
	 */
	public boolean pageDownStart() {
		boolean res = false;
		// The check uses the page that becomes the target: mCurrent + 1, or mEnd + 1 in
		// MODE_MULTIPLE.
		if (isTargetLegal(mMode == MODE_MULTIPLE ? mEnd + 1 : mCurrent + 1)) {
			res = true;
			switch (mMode) {

			/*
			 * MODE_SINGLE: set the current page to the target,focus to this
			 * page,when you refresh,you refresh this page and the before
			 * childPage,if you drop down the refresh, you refresh the next page
			 * and the current page
			 */

			case MODE_SINGLE:
				mTarget = mCurrent + 1;
				break;

			/*
			 * MODE_MULTIPLE:show all pages you refreshed ,if you drop down the
			 * refresh you refresh the next page And show the next page also ,if
			 * you drop up the refresh ,you refresh the before child Page And
			 * show the Page You only refresh one page not two pages
			 */
			case MODE_MULTIPLE:
				mTarget = mEnd + 1;
				break;
			}
			// The state and the callback change only after the check passes. Otherwise this
			// returns false and nothing changes.
			mCurrentState = STATE_PAGE_DOWN;
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageChange(mMode, mCurrentState, mCurrent,
						mTarget);
			}
		}
		return res;
	}

	/*********************************************************************
	 * 向上刷新，设置目标页
	 * 
	 * @return 成功为true,失败为false
	 *********************************************************************/
	public boolean pageUpStart() {
		boolean res = false;
		if (isTargetLegal(mMode == MODE_MULTIPLE ? mFirst - 1 : mCurrent - 1)) {
			res = true;
			switch (mMode) {

			case MODE_SINGLE:
				mTarget = mCurrent - 1;
				break;

			case MODE_MULTIPLE:
				mTarget = mFirst - 1;
				break;
			}
			mCurrentState = STATE_PAGE_UP;
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageChange(mMode, mCurrentState, mCurrent,
						mTarget);
			}
		}
		return res;
	}

	/***********************************************************************
	 * 跳转到指定页，页码合法，设置目标页
	 * 
	 * @param page
	 *            需要跳转的指定页
	 * @return 页码合法为true，否则为false
	 **********************************************************************/
	public boolean pageToStart(int page) {
		boolean res = false;
		// The range is inclusive: 0 through mTotal.
		if (page >= 0 && page <= mTotal) {
			res = true;
			mTarget = page;
			mCurrentState = STATE_PAGE_TO;
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageChange(mMode, mCurrentState, mCurrent,
						mTarget);
			}
		}
		return res;
	}

	/*******************************************************************************************************
	 * 刷新或者跳转完成后调用完成函数
	 * 
	 * @return boolean
	 **********************************************************************************************/
	public boolean pageComplete() {
		boolean state = false;
		switch (mCurrentState) {
		case STATE_PAGE_DOWN:
			state = pageDownComplete();
			break;
		case STATE_PAGE_UP:
			state = pageUpComplete();
			break;
		case STATE_PAGE_TO:
			state = pageToComplete(mTarget);
			break;
		default:
			// Completing while idle keeps the state idle and returns false.
			mCurrentState = STATE_IDLE;
			break;
		}
		// The target is reset to 0 after every completion, whichever branch ran.
		mTarget = 0;
		return state;
	}

	/*******************************************
	 * 设置页码刷新失败
	 * 
	 *******************************************/
	public void pageFailed() {
		// Page numbers are untouched on failure; only the target and state reset.
		mTarget = 0;
		mCurrentState = STATE_IDLE;
	}

	/***********************************************************************
	 * 判断页码是否位于当前list的首页与末页之间
	 * 
	 * @param pageNo
	 *            需要检测的页码
	 * @return 位于首页与末页之间（不含两端）为0，否则为1
	 **********************************************************************/
	public int isLegal(int pageNo) {
		// Both ends are excluded. With first 2 and end 5, page 3 gives 0 and pages 2 and 5 give 1.
		return (pageNo > mFirst && pageNo < mEnd) ? 0 : 1;
	}

	/**********************************************************************
	 * 根据设置的分页模型及参数检测目标页的合法性
	 * 
	 * @param pageNo
	 *            需要设为目标页的页码
	 * @return 目标页的合法性，true为合法
	 *********************************************************************/
	public boolean isTargetLegal(int pageNo) {
		// MODE_SINGLE accepts any page from 0 to mTotal. MODE_MULTIPLE accepts any page inside
		// mFirst..mEnd, and outside it only the adjacent page. With first 3, end 5 and total 9,
		// pages 2 and 6 pass but 1 and 7 fail.
		switch (mMode) {
		case MODE_SINGLE:
			return (pageNo >= 0 && pageNo <= mTotal) ? true : false;
		case MODE_MULTIPLE:
			if (pageNo < mFirst) {
				return (pageNo == mFirst - 1 && mFirst - 1 >= 0) ? true : false;
			} else if (pageNo > mEnd) {
				return (pageNo == mEnd + 1 && mEnd + 1 <= mTotal) ? true
						: false;
			} else {
				return true;
			}
		default:
			return false;
		}
	}

	/*******************************************
	 * 描述 : 向下翻页完成，更新页码并回到空闲状态
	 * 
	 * @return boolean
	 *******************************************/
	private boolean pageDownComplete() {
		boolean res = true;
		switch (mMode) {
		case MODE_SINGLE:
			// MODE_SINGLE only steps mCurrent; mFirst and mEnd stay put.
			mCurrent++;
			break;
		case MODE_MULTIPLE:
			// Extends the loaded range downward to the new page.
			mEnd = mTarget;
			mCurrent = mTarget;
			break;
		}
		mCurrentState = STATE_IDLE;
		return res;
	}

	/*******************************************
	 * 描述 : 向上翻页完成，更新页码并回到空闲状态
	 * 
	 * @return boolean
	 *******************************************/
	private boolean pageUpComplete() {
		boolean res = true;
		switch (mMode) {
		case MODE_SINGLE:
			mCurrent--;
			break;
		case MODE_MULTIPLE:
			// Extends the loaded range upward to the new page.
			mFirst = mTarget;
			mCurrent = mTarget;
			break;
		}
		mCurrentState = STATE_IDLE;
		return res;
	}

	private boolean pageToComplete(int target) {
		boolean res = true;
		// A jump collapses the loaded range to the single target page.
		mFirst = target;
		mEnd = target;
		mCurrent = target;
		mCurrentState = STATE_IDLE;
		return res;
	}

}
