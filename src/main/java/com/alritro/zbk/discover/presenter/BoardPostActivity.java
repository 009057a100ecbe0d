/*
 * Lets the user compose a board post from text, picked images, a topic and a city, then sends it.
 * loadData fetches a create link and keeps its "uuid" value, which goes into the Board that
 * postFeed builds after checking content, images and topic. postFeedNew starts an asynchronous
 * upload for each image not yet ready and counts finished callbacks in the shared count. When a
 * round's last callback arrives, it either sends the Board as JSON or starts another round with
 * one fewer try. isCancel, set by finish, halts completion handling and further rounds, and a
 * successful post broadcasts a BoardPostEvent and closes the screen.
 */
package com.alritro.zbk.discover.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.alritro.machao.common.util.BitmapUtils;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.event.BoardPostEvent;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.Sogou;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.strategy.IBitmapProcessor;
import com.alritro.zbk.common.strategy.impl.FixBitmapProcessor;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.UpyunUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardImage;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.view.impl.BoardPostView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.melritia.alpaca.activity.AlpacaActivity;

public class BoardPostActivity extends AlpacaActivity<BoardPostView, Void> {

    public static final String TAG = BoardPostActivity.class.getSimpleName();

    /**
     * Public request codes for the location and topic pickers, matched in onActivityResult;
     * REQ_CODE_IMAGE_PICKER below is the private code for the image picker.
     */
    public static final int REQ_CODE_LOCATION = 10;
    public static final int REQ_CODE_BOARD_TOPIC = 11;


    /**
     * Number of upload rounds allowed before the post fails: each round that ends with an image
     * still not ready retries with one less, and reaching 0 ends in failure.
     */
    private static final int RE_CONNECT_COUNT = 10;
    private static final int REQ_CODE_IMAGE_PICKER = 12;

    /**
     * Set true by cancelCurrentFeedPost and reset by postFeedNew(Board); upload completion and
     * retry rounds check it before doing anything more.
     */
    private boolean isCancel;
    BoardPostImagesAdapter mBoardPostImagesAdapter;


    /**
     * Value of the "uuid" entry in the create link read by loadData, copied into every Board
     * posted; stays null if no such entry came back.
     */
    private String uuid;
    /**
     * Topic returned by the topic picker; postFeed refuses to post while it is null.
     */
    private BoardTopic mBoardTopic;
    /**
     * Finished-upload counter for the current round, shared by all upload callbacks; it starts at
     * the number of images already ready, so reaching photos.size() means every pending upload has
     * reported.
     */
    private AtomicInteger count = new AtomicInteger();


    @Override
    protected BoardPostView buildAlpacaView() {
        return new BoardPostView();
    }

    @Override
    protected void setUpAlpacaView(BoardPostView alpacaView) {
        // Shown until loadData reads a uuid from the create link.
        showProgressBar(true);
        alpacaView.setRightText("发布");
        alpacaView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "board_post_click");
                postFeed();
            }
        });

        // One listener serves every image cell: the view id tells the image from its delete
        // button, and the index of the view's tag in the adapter data gives the position.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                int position = mBoardPostImagesAdapter.getData().indexOf(v.getTag());
                switch (v.getId()) {
                    case R.id.image: {// Image || Kong
                        MobclickAgent.onEvent(v.getContext(), "board_post_image_click");
                        // The view type stored under R.id.itemViewType decides the action: an
                        // IMAGE cell opens the photo viewer at that position, and the KONG cell
                        // opens the picker with the current list, whose result then replaces the
                        // list as a whole.
                        int itemViewType = (Integer) v.getTag(R.id.itemViewType);
                        switch (itemViewType) {
                            case BoardPostImagesAdapter.IMAGE:
                                NavigationUtil.navigateToPhotoDetailByBoardImages(context, mBoardPostImagesAdapter.getData(), position);
                                break;
                            case BoardPostImagesAdapter.KONG:
                                NavigationUtil.navigateToPhotoSelect(getActivity(), mBoardPostImagesAdapter.getData(), REQ_CODE_IMAGE_PICKER);
                                break;
                        }
                    }
                    break;
                    case R.id.iv_cancel: {
                        MobclickAgent.onEvent(v.getContext(), "board_post_image_delete_click");
                        // Removing shifts later positions down, and changeImageRows then reports
                        // the new count to the view.
                        mBoardPostImagesAdapter.remove(position);
                        changeImageRows();
                    }
                    break;
                }
            }
        };
        mBoardPostImagesAdapter = new BoardPostImagesAdapter(itemClickListener);
        alpacaView.setRvAdapter(mBoardPostImagesAdapter);
        // The list is empty here, so the grid starts with only the KONG cell.
        changeImageRows();

        //location
        getCity();
    }

    /**
     * Fills the location field from the getSogouApi lookup when it succeeds with a result;
     * failures and exceptions leave the field as it was.
     */
    private void getCity() {
        ZbcoolApiService.getSogouApi().getSogou(new BearCallBack<Sogou>() {
            @Override
            public void onResponse(boolean isSuccess, Sogou result) {
                if (isSuccess && result != null) {
                    alpacaView.setLocation(result.response.city);
                }
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }


    /**
     * Passes the current image count to the view's changeRv after each change to the list, keeping
     * the view in step with the adapter.
     */
    private void changeImageRows() {
        alpacaView.changeRv(mBoardPostImagesAdapter.getData().size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_LOCATION:
                    // The location screen can hide the city: the field is then set to an empty
                    // string, which postFeed sends as the Board's city.
                    boolean isLocationShow = data.getBooleanExtra("isLocationShow", false);
                    if (isLocationShow) {
                        String location = data.getStringExtra("location");
                        alpacaView.setLocation(location);
                    } else {
                        alpacaView.setLocation("");
                    }
                    break;
                case REQ_CODE_BOARD_TOPIC:
                    // The extra key matches the one BoardTopicSelectActivity puts the chosen topic
                    // under.
                    mBoardTopic = (BoardTopic) data.getSerializableExtra("com.alritro.zbk.extra_detail");
                    alpacaView.setTopic(mBoardTopic.name);
                    break;
                case REQ_CODE_IMAGE_PICKER:
                    // The picker returns the complete selection as file paths; each becomes a
                    // BoardImage with only src set, so isReady is false and it will be uploaded
                    // when posting.
                    ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                    final List<BoardImage> boardImageList = new ArrayList<BoardImage>();
                    for (String item : resultList) {
                        BoardImage boardImage = new BoardImage();
                        boardImage.src = item;
                        boardImageList.add(boardImage);
                    }
                    onMultiImageSelected(boardImageList);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * updateData clears and refills the adapter list, replacing the previous images rather than
     * appending to them.
     */
    private void onMultiImageSelected(List<BoardImage> boardImageList) {
        mBoardPostImagesAdapter.updateData(boardImageList);
        changeImageRows();
    }

    /**
     * Requests the post-creation links and keeps the value of the "uuid" field from the
     * board-create link; a failed response or an exception shows the error state instead.
     */
    @Override
    protected void loadData() {
        String path = ZBCoolApi.getHost() + "/board/posts/create/links/";
        ZbcoolApiService.getZbcoolApi().getBoardCreateLink(path, new BearCallBack<ZbcoolResponseList<Void>>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseList<Void> response) {
                if (isSuccess) {
                    Link link = ZbkLinksService.getBoardLink().getBoardCreate(response.links);
                    List<Link.Data> dataList = link.data;
                    // If several entries are named "uuid", the last one wins.
                    if (dataList != null) {
                        for (Link.Data data : dataList) {
                            if ("uuid".equals(data.name)) {
                                uuid = data.value;
                                alpacaView.showProgressBar(false);
                            }
                        }
                    }
                } else {
                    alpacaView.showError(true);
                }
            }

            @Override
            public void onException(Exception e) {
                alpacaView.showError(true);
            }
        });
    }

    /**
     * Ends a post attempt: hides the progress bar and shows the server message or a default text;
     * on success it posts a BoardPostEvent to EventBus and closes, and closing also runs
     * cancelCurrentFeedPost through finish.
     */
    private void onPostBoardEnd(boolean isSuccess, String message) {
        showProgressBar(false);
        if (isSuccess) {
            ToastUtils.show(TextUtils.isEmpty(message) ? "发帖成功" : message);
            EventBus.getDefault().post(new BoardPostEvent());
            this.finish();
        } else {
            ToastUtils.show(TextUtils.isEmpty(message) ? "网络不给力，请重新尝试" : message);
        }
    }

    private void onPostProgress(int all, int progress) {
    }

    // post
    private void postFeed() {
        // Content, images and topic are checked in that order, stopping at the first missing one
        // with a toast; only then is the Board built.
        String content = alpacaView.getContent();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("还没写内容呢");
            return;
        }

        List<BoardImage> data = mBoardPostImagesAdapter.getData();
        if (data.size() == 0) {
            ToastUtils.show("还没添加图片呢");
            return;
        }

        if(mBoardTopic == null){
            ToastUtils.show("还没添加话题呢");
            return;
        }

        showProgressBar(true);
        ToastUtils.show("正在发帖,请耐心等待.");

        Board board = new Board();
        board.uuid = uuid;
        board.content = content;
        // The Board shares the adapter's own list, so upload results written into its BoardImage
        // objects are also what the adapter holds.
        board.photos = data;
        board.city = alpacaView.getLocation();
        board.topic_id = mBoardTopic.id;
        postFeedNew(board);
    }

    @Override
    public void finish() {
        // Cancelling here means any close, including the one after a successful post, marks the
        // post cancelled and asks getBEAR() to cancel calls tagged TAG, the same tag passed to the
        // image uploads.
        super.finish();
        cancelCurrentFeedPost(TAG);
    }

    /**
     * isCancel is set first so callbacks that still arrive do nothing more, then requests under
     * callTag are cancelled.
     */
    public void cancelCurrentFeedPost(String callTag) {
        isCancel = true;
        ZbcoolApiService.getBEAR().cancel(callTag);
    }


    private void postFeedNew(final Board board) {
        // Clears an earlier cancel so a new post can run; the retry budget starts at
        // RE_CONNECT_COUNT.
        isCancel = false;
        postFeedNew(board, RE_CONNECT_COUNT);
    }

    /**
     * One upload round: a null board or photos list, or a cancel, only logs; repeat_count 0 fails
     * the post; if every image is already ready the Board is sent directly, otherwise an upload
     * starts for each image not ready.
     */
    private void postFeedNew(final Board board, final int repeat_count) {
        if (board != null && board.photos != null && !isCancel) {
            if (repeat_count <= 0) {
                onPostBoardEnd(false, "发帖失败0");
                return;
            }
            int successCount = getSuccessCount(board);

            final int size = board.photos.size();
            if (size == successCount) {
                postBoardToNet(board);
            } else {
                // Example: 3 photos with 1 ready sets count to 1; the two uploads raise it to 2
                // and 3, and the callback that reaches 3 closes the round.
                count.set(successCount);
                for (int i = 0; i < size; i++) {
                    final BoardImage boardImage = board.photos.get(i);
                    if (!isCancel && !boardImage.isReady) {
                        UpyunUtil.putASyncImage2Upyun(TAG, new UpyunUtil.OnUploadToUpyunCallBack() {
                            @Override
                            public void onPrepare(String... bitmapPaths) {
                                // Before upload the image goes through FixBitmapProcessor, and the
                                // processed path is written back into bitmapPaths[0]; width and
                                // height are read from that processed file.
                                IBitmapProcessor bitmapProcessor = new FixBitmapProcessor(getActivity());
                                String outPath = bitmapProcessor.process(bitmapPaths[0]);
                                bitmapPaths[0] = outPath;
                                Rect rect = BitmapUtils.getImageFileSize(bitmapPaths[0]);
                                boardImage.width = rect.width();
                                boardImage.height = rect.height();
                                LogUtils.e("boardImage.width=" + boardImage.width + ",boardImage.height=" + boardImage.height);
                            }

                            @Override
                            public void onItemComplete(boolean isSuccess, int index, String src) {
                                // On success the remote src replaces the local path and the image
                                // is marked ready; on failure src stays local, so the next round
                                // uploads it again.
                                if (isSuccess) {
                                    boardImage.src = src;
                                    boardImage.isReady = true;
                                }
                                LogUtils.e(UpyunUtil.TAG, "onItemComplete isItemSuccess=" + isSuccess + ",src=" + src + ",boardImage.src=" + boardImage.src);
                            }

                            @Override
                            public void onComplete(boolean isSuccess) {
                                if (!isCancel) {
                                    // Counted whether or not the upload succeeded, so a failed
                                    // upload still lets the round end.
                                    int nowIndex = count.incrementAndGet();
                                    LogUtils.e(UpyunUtil.TAG, "onComplete isSuccess=" + isSuccess + ",size=" + size + ",nowIndex=" + nowIndex);
                                    if (isSuccess) {
                                        if (!isCancel) {
                                            postFeedProgress(size);
                                        }
                                    }
                                    // Only the callback that brings count to size decides the
                                    // round: send the Board if all images are now ready, otherwise
                                    // retry with repeat_count - 1; starting at 10, the tenth
                                    // failed round calls with 0 and ends with a failure toast.
                                    if (nowIndex == size) {
                                        int successCount = getSuccessCount(board);
                                        LogUtils.e(UpyunUtil.TAG, "successCount=" + successCount);
                                        if (size == successCount && !isCancel) {
                                            postBoardToNet(board);
                                        } else {
                                            postFeedNew(board, repeat_count - 1);
                                        }
                                    }
                                }
                            }

                        }, boardImage.src);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "board is null");
        }
    }

    /**
     * Reports the total and the current counter to onPostProgress.
     */
    private void postFeedProgress(int size) {
        onPostProgress(size, count.get());
    }

    /**
     * Counts images that are ready, either already flagged or recognized by isFeedImageOk; an
     * empty photos list gives 0.
     */
    private int getSuccessCount(Board board) {
        int successCount = 0;
        List<BoardImage> feedImages = board.photos;
        for (int j = 0; j < feedImages.size(); j++) {
            BoardImage boardImage = feedImages.get(j);
            if (boardImage.isReady || isFeedImageOk(boardImage)) {
                successCount++;
            }
        }
        return successCount;
    }

    private boolean isFeedImageOk(BoardImage boardImage) {
        boolean isReady = false;
        if (boardImage != null) {
            isReady = !TextUtils.isEmpty(boardImage.src) && boardImage.src.startsWith("http://");
            boardImage.isReady = isReady;
        }
        return isReady;
    }

    /**
     * Sends the Board serialized by JsonParser to /board/posts/ and passes the outcome and any
     * server message to onPostBoardEnd; an exception counts as a failure with no message.
     */
    private void postBoardToNet(Board board) {
        String path = ZBCoolApi.getHost() + "/board/posts/";
        String boardJsonStr = JsonParser.toJson(board);
        ZbcoolApiService.getZbcoolApi().postBoard(path, boardJsonStr, new BearCallBack<ZbcoolResponseList<Void>>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseList<Void> result) {
                onPostBoardEnd(isSuccess, (result != null ? result.message : null));
            }

            @Override
            public void onException(Exception e) {
                onPostBoardEnd(false, null);
            }
        });
    }

}
