/*
 * Renders the header of a board post detail. It shows an author row with avatar, badge, name, time
 * and city, plus follow and conversation buttons, an optional topic label and linkified text.
 * Photos appear as one large image or in a three-by-three grid. The constructor appends an article
 * comment header below the inflated layout, inflates the button stub and collects the nine grid
 * image views row by row, and every clickable view shares one caller listener. fillViewHolder tags
 * clickable views with the board so the listener can find what was tapped. Because rows are
 * reused, it resets visibility in each photo-count case.
 */
package com.alritro.zbk.discover.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.viewholder.ArticleCommentHeaderViewHolder;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class BoardDetailWithSpeedDialViewHolder extends AlpacaViewHolder<Board> {

    /**
     * Slot i sits in row i / 3 and column i % 3. The three row containers are held in lineViews.
     */
    public ImageView[] images = new ImageView[9];
    public View[] lineViews = new View[3];

    public ImageView bigImg;
    public ImageView mIvUserPhoto;
    public ImageView mIvAuthV;
    public TextView mTvUserName;
    public TextView mTvTime;
    public TextView mTvLocation;
    public TextView mTvFeedTopic;
    public TextView mTvContent;

    private final TextView mTvAttention, mTvConversition;

    public ArticleCommentHeaderViewHolder mCommentHeaderViewHolder;

    public BoardDetailWithSpeedDialViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_board_detail_header, parent, false));

        // The comment header is inflated against the same parent and appended as the last child of
        // the item view, which must therefore be a ViewGroup.
        mCommentHeaderViewHolder = new ArticleCommentHeaderViewHolder(parent);
        ((ViewGroup)itemView).addView(mCommentHeaderViewHolder.itemView);

        mIvUserPhoto = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        mIvAuthV = (ImageView) itemView.findViewById(R.id.iv_auth);
        mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);

        // A ViewStub can be inflated only once, so the button layout is chosen and inflated here
        // in the constructor.
        ViewStub vsRight = (ViewStub) itemView.findViewById(R.id.vs_right);
        vsRight.setLayoutResource(R.layout.view_item_news_detail_button);
        View rightBtn = vsRight.inflate();

        mTvAttention = (TextView) rightBtn.findViewById(R.id.btn_attention);
        mTvAttention.setOnClickListener(onClickListener);
        mTvConversition = (TextView) rightBtn.findViewById(R.id.btn_conversation);
        mTvConversition.setOnClickListener(onClickListener);

        mTvFeedTopic = (TextView) itemView.findViewById(R.id.tv_feed_topic);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);

        int[] includes = new int[]{
                R.id.line_one,
                R.id.line_two,
                R.id.line_three,
        };

        int[] imgs = new int[]{
                R.id.image_0_iv,
                R.id.image_1_iv,
                R.id.image_2_iv,
        };

        int line, img;
        // Example: i = 5 gives row 1 and column 2, so slot 5 is image_2_iv inside line_two. Each
        // row container is looked up three times and stored again with the same view.
        for (int i = 0; i < 9; i++) {
            line = (i / 3) % 3;
            img = i % 3;
            lineViews[line] = itemView.findViewById(includes[line]);
            images[i] = ((ImageView) lineViews[line].findViewById(imgs[img]));
        }
        bigImg = (ImageView) itemView.findViewById(R.id.image_big);

        mTvFeedTopic.setOnClickListener(onClickListener);
        bigImg.setOnClickListener(onClickListener);
        itemView.setOnClickListener(onClickListener);
        mIvUserPhoto.setOnClickListener(onClickListener);
        for (ImageView iv : images) {
            iv.setOnClickListener(onClickListener);
        }
    }

    /**
     * GONE removes the follow button's space entirely, so the remaining buttons close up.
     */
    public void changeAttentionButton(boolean isFollowing) {
        mTvAttention.setVisibility(isFollowing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void fillViewHolder(Board board, int position) {
        itemView.setTag(board);
        mIvUserPhoto.setTag(board);
        mTvFeedTopic.setTag(board);
        // Each grid image carries the board and the index of the photo it shows, and bigImg always
        // reports 0. In the four-photo layout, slots 3 and 4 show photos 2 and 3 and are tagged so
        // below.
        for (int i = 0; i < images.length; i++) {
            images[i].setTag(board);
            images[i].setTag(R.id.position, i);
        }
        bigImg.setTag(board);
        mTvAttention.setTag(board);
        mTvConversition.setTag(board);
        bigImg.setTag(R.id.position, 0);

        mTvTime.setText(TimeUtils.getUpdateTimeFromISO8601(board.created_at));
        mTvLocation.setText(board.city);
        mTvContent.setText(board.content);
        // The link movement method makes any link spans in the content respond to taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        User user = board.user;
        Birdman.load(new ArticleBoardRequest(user.avatar, mIvUserPhoto), null);

        mIvAuthV.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
        mTvUserName.setText(user.screenname);

        // A follower sees no follow button. Callers can invoke the same method again after the
        // follow state changes.
        changeAttentionButton(user.is_following);

        BoardTopic topic = board.topic;
        // The topic label is shown only when a topic exists with a non-empty name. Otherwise it is
        // removed so it takes no space.
        if (topic != null && !TextUtils.isEmpty(topic.name)) {
            mTvFeedTopic.setVisibility(View.VISIBLE);
            mTvFeedTopic.setText(topic.name);
        } else {
            mTvFeedTopic.setVisibility(View.GONE);
        }

        // photos must hold at least one entry, since the single-photo branch reads index 0.
        // photosLine is the last row that holds a photo: 3 photos give 0, 5 give 1 and 9 give 2.
        int photosSize = board.photos.size();
        int photosLine = (photosSize - 1) / 3;
        if (photosSize > 1) {
            bigImg.setVisibility(View.GONE);
            // Two photos fill slots 0 and 1, and slot 2 is removed so they share the row. The
            // second and third rows are hidden.
            if (photosSize == 2) {
                images[2].setVisibility(View.GONE);
                for (int i = 0; i < photosSize; i++) {
                    images[i].setVisibility(View.VISIBLE);
                    Birdman.load(new ArticleBoardRequest(board.photos.get(i).src + "!s300", images[i]), null);
                }
                lineViews[1].setVisibility(View.GONE);
                lineViews[2].setVisibility(View.GONE);
            } else if (photosSize == 4) {
                images[2].setVisibility(View.GONE);
                images[5].setVisibility(View.GONE);
                // A two-photo post bound before hid the second row.
                lineViews[1].setVisibility(View.VISIBLE);
                for (int i = 0; i < 2; i++) {
                    images[i].setVisibility(View.VISIBLE);
                    Birdman.load(new ArticleBoardRequest(board.photos.get(i).src + "!s300", images[i]), null);
                }
                for (int i = 3; i < 5; i++) {
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setTag(R.id.position, i - 1);
                    Birdman.load(new ArticleBoardRequest(board.photos.get(i - 1).src + "!s300", images[i]), null);
                }
                lineViews[2].setVisibility(View.GONE);
            } else {
                // Three or five to nine photos fill the slots in order, and any photos beyond the
                // ninth are not shown. Example with 5 photos (photosLine 1): slots 0 to 4 show
                // photos, slot 5 is INVISIBLE and row 2 is hidden. Rows are shown again here
                // because an earlier bind may have hidden them.
                for (int i = 0; i < 9; i++) {
                    int currLine = (i / 3) % 3;
                    if (i < photosSize) {
                        images[i].setVisibility(View.VISIBLE);
                        if (lineViews[currLine].getVisibility() != View.VISIBLE) {
                            lineViews[currLine].setVisibility(View.VISIBLE);
                        }
                        Birdman.load(new ArticleBoardRequest(board.photos.get(i).src + "!s300", images[i]), null);
                    } else {
                        if (currLine > photosLine) {
                            if (lineViews[currLine].getVisibility() != View.GONE) {
                                lineViews[currLine].setVisibility(View.GONE);
                            }
                        } else {
                            // An empty slot in a row that holds photos stays INVISIBLE, so the
                            // filled slots keep their column positions.
                            images[i].setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } else {
            // A single photo goes into bigImg, and all nine grid slots are removed.
            for (int i = 0; i < 9; i++) {
                images[i].setVisibility(View.GONE);
            }
            bigImg.setVisibility(View.VISIBLE);
            Birdman.load(new ArticleBoardRequest(board.photos.get(0).src + "!s300", bigImg), null);
        }
    }

    /**
     * Exposes the appended comment header so the owning adapter or screen can fill it.
     */
    public ArticleCommentHeaderViewHolder getCommentHeaderViewHolder() {
        return  mCommentHeaderViewHolder;
    }
}
