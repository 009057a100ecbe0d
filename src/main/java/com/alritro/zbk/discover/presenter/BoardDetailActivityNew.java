/*
 * Screen for one board post: the post fills the list header and its comments fill the list, with
 * voting, sharing, commenting and, for the author, deletion. The post URL comes from the intent; a
 * pull-down refresh fetches the post, whose links then start the up-voter request and the first
 * comments request. Each comments response supplies the comment-create link and the next-page
 * link, so a comment can only be sent after a comments page has loaded.
 */
package com.alritro.zbk.discover.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardComment;
import com.alritro.zbk.discover.view.IBoardDetailView;
import com.alritro.zbk.discover.view.impl.BoardDetailView;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.ViewFillStatus;

/**
 * 帖子详情页 附带评论发布
 */
public class BoardDetailActivityNew extends
		AlpacaRecyclerViewActivity<IBoardDetailView, ZbcoolResponseList<BoardComment>> implements OnLoadingListener{

	/**
	 * Post URL from the intent, used for refresh and delete.
	 */
	private String mBoardDetailHref;
	/**
	 * Latest fetched post; null until the first detail response, and share and vote do nothing
	 * while null.
	 */
	private Board mBoard;

	private String mNext;
	/**
	 * Comment-create link from the latest comments response; checkContent fills and returns this
	 * same object.
	 */
	private Link mBoardCommentPostLink;
	
	@Override
	protected IBoardDetailView buildAlpacaView() {
		return new BoardDetailView();
	}

	@Override
	protected void setUpAlpacaView(final IBoardDetailView alpacaView) {
		initData();
		alpacaView.setOnLikeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		alpacaView.setOnShareListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(),"board_detail_share_click");
				if (mBoard != null) {
					ShareUtil.shareBoard(alpacaView.getHeaderViewHolder().itemView, mBoard);
				}
			}
		});
		alpacaView.setOnLikeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(),"board_detail_vote_click");
				final Context context = v.getContext();
				// Signed-out users stop here; the check itself shows the sign-in prompt.
				if (!SignAnt.isLoginAndShowDialog(context)) {
					return;
				}
				if (mBoard != null) {
					// The address is the API host joined with a relative path from the post's
					// links.
					String href = ZBCoolApi.getHost()+ZbkLinksService.getBoardLink().getUpVotePost(mBoard.links);
					ZbcoolApiService.getZbcoolApi().postBoardUpVote(href, new BearCallBack<ZbcoolResponseList<Board>>() {
						@Override
						public void onResponse(boolean isReqSuccess,
								ZbcoolResponseList<Board> body) {
							// Only a successful request with code 0 counts: the flag and count
							// change locally, e.g. 12 votes become 13, and the header is redrawn
							// without refetching.
							if (isReqSuccess && body != null && body.code == 0) {
								mBoard.is_voted = true;
								mBoard.vote_count = mBoard.vote_count + 1;
								alpacaView.fillHeader(mBoard);
							}
							if (body != null && !TextUtils.isEmpty(body.message)) {
								ToastUtils.showLong(context, body.message);
							}
						}
						
						@Override
						public void onException(Exception e) {
							
						}
					});
				}

			}
		});
		alpacaView.setOnSendCommentListener(new onSendCommentListener() {
			
			@Override
			public void sendComment(String commentContent) {
				// Null means no comments page has loaded yet, so the view is told the send failed.
				Link link = checkContent(commentContent);
				if(link==null){
					alpacaView.sendCommentResponse(false);
				}else if(SignAnt.isLoginAndShowDialog(getActivity())){
					ZbcoolApiService.getZbcoolApi().postBoardComment(link, new BearCallBack<ZbcoolResponseList<BoardComment>>(){
						@Override
						public void onResponse(boolean isReqSuccess, ZbcoolResponseList<BoardComment> body) {
							if(isReqSuccess){
								ToastUtils.showLong(getActivity(),"发布评论成功");
								// The comment-post response is handled like a fresh first comments
								// page: its links replace both cached links, it replaces the list
								// as a pull-down, and the post is refetched, which also reloads
								// voters and comments.
								getBoardCommentLink(body);
								fillView(LoadFrom.PULL_DOWN, body);
								getBoardDetail();
							}
							alpacaView.sendCommentResponse(isReqSuccess);
						}
						
						public void onException(Exception e) {
							alpacaView.sendCommentResponse(false);
						}
					});
				}
				
			}
		});
	}
	
	@Override
	public void onPullDownRefresh() {
		if (!TextUtils.isEmpty(mBoardDetailHref)) {
			getBoardDetail();
		}
		
	}

	@Override
	public void onPullUpRefresh() {
		// Pull-up works only once a comments response has supplied a next link.
		if (!TextUtils.isEmpty(mNext)) {
			getBoardComments(LoadFrom.PULL_UP, mNext);
		}
	}
	
	/**
	 * Adds a more icon to the title bar; its menu's delete item asks for confirmation, deletes the
	 * post at mBoardDetailHref and closes the screen on success. Called only when the signed-in
	 * user wrote the post.
	 */
	private void showDeleteButton(){
		alpacaView.setRightBackGroundRes(R.drawable.mine_nav_icon_more);
		alpacaView.setRightClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				PopupMenu popupMenu = new PopupMenu(getActivity(), v);
				popupMenu.inflate(R.menu.menu_feed_action);
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.delete:
							new AlertDialog.Builder(BoardDetailActivityNew.this.getActivity())
									.setTitle("你确定要删除这个帖子吗？")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													ZbcoolApiService.getZbcoolApi().deleteBoard(mBoardDetailHref, new BearCallBack<ZbcoolResponse>() {
														@Override
														public void onResponse(boolean isReqSuccess, ZbcoolResponse body) {
															if (isReqSuccess) {
																ToastUtils.showLong(getActivity(), "删除成功");
																finish();
															}
														}

														@Override
														public void onException(Exception e) {
														}
													});
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}

									}).show();
							break;
						default:
							break;
						}
						return false;
					}
				});
				popupMenu.show();
			}
		});
	}
	
	

	/**
	 * Closes the screen when the intent has no post URL; finish() only schedules closing, and
	 * onPullDownRefresh then skips the empty URL.
	 */
	private void initData() {
		mBoardDetailHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
		if (TextUtils.isEmpty(mBoardDetailHref)) {
			finish();
		}
	}

	/**
	 * 请求帖子详情
	 * */
	private void getBoardDetail() {
		// The detail response drives the screen: it stores the post, starts the voter and first
		// comments requests from the post's links, fills the header and shows delete only to the
		// author.
		ZbcoolApiService.getZbcoolApi().getBoardDetailFromNet(mBoardDetailHref, new BearCallBack<ZbcoolResponseObj<Board>>() {
			@Override
			public void onResponse(boolean isReqSuccess,
					ZbcoolResponseObj<Board> zbcoolResponse) {

				if (isReqSuccess && zbcoolResponse != null) {
					mBoard = zbcoolResponse.data;
					getUpVoteList(ZBCoolApi.getHost()+ZbkLinksService.getBoardLink().getUpVoteList(mBoard.links));
					getBoardComments(LoadFrom.PULL_DOWN, ZBCoolApi.getHost()+ZbkLinksService.getBoardLink().getComments(mBoard.links));
					alpacaView.fillHeader(mBoard);
					if (checkSelf(mBoard.user_id)) {
						showDeleteButton();
					}
					LogUtils.e(zbcoolResponse.data.toString());
				}

			}

			@Override
			public void onException(Exception e) {
				alpacaView.fillHeader(null);
			}
		});
	}

	/**
	 * 请求帖子评论
	 * 
	 * @param url
	 *            评论列表请求地址
	 * */
	private void getBoardComments(final LoadFrom from, String url) {
		ZbcoolApiService.getZbcoolApi().getBoardCommentsFromNet(url, new BearCallBack<ZbcoolResponseList<BoardComment>>() {
			@Override
			public void onResponse(boolean isReqSuccess,
					ZbcoolResponseList<BoardComment> list) {
				// Links are read only on success, but fillView receives the response either way.
				if (isReqSuccess) {
					getBoardCommentLink(list);
				}
				fillView(from, list);

			}

			@Override
			public void onException(Exception e) {

				fillView(ViewFillStatus.NONE);
			}
		});

	}

	/**
	 * 请求赞过该贴的列表
	 * 
	 * @param url
	 *            赞列表请求地址
	 * */
	private void getUpVoteList(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ZbcoolApiService.getZbcoolApi().getUpVoteList(url, new BearCallBack<ZbcoolResponseList<User>>() {
			@Override
			public void onResponse(boolean isReqSuccess,
					ZbcoolResponseList<User> list) {
				// A null list is passed on as is, and an exception passes null too.
				alpacaView.fillVoteUsers(list);
			}

			@Override
			public void onException(Exception e) {
				alpacaView.fillVoteUsers(null);
			}
		});
	}

	/**
	 * These two fields are set only here, so they always reflect the latest successful comments or
	 * comment-post response.
	 */
	private void getBoardCommentLink(ZbcoolResponseList<BoardComment> list) {
		mBoardCommentPostLink = ZbkLinksService.getBoardLink().getCommentCreate(list.links);
		mNext = ZbkLinksService.getPageLink().getNextHref(list.links);
	}
	
	/**
	 * Writes the text into the data entry named content, adding a required one if absent, and
	 * returns the cached link itself, so each send reuses that entry. Returns null with a refresh
	 * toast when no link has arrived yet.
	 */
	private Link checkContent(String content) {
		if (mBoardCommentPostLink == null) {
			ToastUtils.showLong(getActivity(), "请刷新页面后重试");
			return null;
		}
		
		Link link = mBoardCommentPostLink;
		
		Link.Data commentTextData = null;
		if (link.data == null) {
			link.data = new ArrayList<Link.Data>();
		} else {
			// If several entries are named content, the last one is used.
			for (Link.Data data : link.data) {
				if ("content".equals(data.name)) {
					commentTextData = data;
				}
			}
		}
		
		if (commentTextData == null) {
			commentTextData = new Link.Data();
			commentTextData.required = true;
			commentTextData.name = "content";
			link.data.add(commentTextData);
		}
		commentTextData.value = content;
		
		LogUtils.e("commentPostLink="+link);
		
		return link;
	}
	
	private boolean checkSelf(int userId) {
		// Compares as strings, e.g. author id 42 matches a stored id "42"; a null stored id never
		// matches.
		return TextUtils.equals(String.valueOf(userId), 
					SignAnt.getInstance().getId());
	}
}
