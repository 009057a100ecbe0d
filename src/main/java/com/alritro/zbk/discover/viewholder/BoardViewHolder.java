/*
 * Binds one Board to a feed card: the constructor inflates the card, caches its child views and
 * gives one shared click listener to every tappable view, while fillViewHolder fills text and
 * images on each bind. Before filling, fillViewHolder stores the board, and for likes, shares and
 * photos a position under R.id.position, as tags on the clickable views, so the shared listener
 * can tell which item and which photo was tapped from the view alone. Photos are shown either in a
 * grid of up to nine cells laid out in three rows, or as one large image when there is at most one
 * photo.
 */
package com.alritro.zbk.discover.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class BoardViewHolder extends AlpacaViewHolder<Board> {

    /**
     * images holds the nine grid cells in reading order, where cell i sits in row i / 3 and column
     * i % 3, and lineViews holds the three row containers.
     */
    public ImageView mIvUserPhoto, mIvAuthV, bigImg, images[] = new ImageView[9];
    public TextView mTvUserName, mTvTime, mTvContent, mTvLocation, mTvFeedTopic,
            mTvLike, mTvComment;
    public View mFlLike, mFlComment;
    public View mFlShare;
    public View lineViews[] = new View[3];

    public BoardViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_board, parent, false));

        mIvUserPhoto = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        mIvAuthV = (ImageView) itemView.findViewById(R.id.iv_auth);
        mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
        mTvFeedTopic = (TextView) itemView.findViewById(R.id.tv_feed_topic);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);

        // nine thumbnails, three per included row layout
        final int[] includeIds = new int[]{R.id.line_one, R.id.line_two, R.id.line_three};
        final int[] imageRes = new int[]{R.id.image_0_iv, R.id.image_1_iv, R.id.image_2_iv};
        for (int i = 0; i < 9; i++) {
            // For i in 0..8 this gives row 0..2 and column 0..2; for example i = 7 gives row 2,
            // column 1.
            final int line = i / 3 % 3;
            final int index = i % 3;
            lineViews[line] = itemView.findViewById(includeIds[line]);
            // Every row reuses the same three image ids, so the lookup must be scoped to the row
            // container rather than to itemView.
            images[i] = (ImageView) lineViews[line].findViewById(imageRes[index]);
        }

        bigImg = (ImageView) itemView.findViewById(R.id.image_big);

        mFlLike = itemView.findViewById(R.id.fl_like);
        mTvLike = (TextView) itemView.findViewById(R.id.tv_like);
        mFlComment = itemView.findViewById(R.id.fl_comment);
        mTvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        mFlShare = itemView.findViewById(R.id.fl_share);

        mTvFeedTopic.setOnClickListener(onClickListener);
        bigImg.setOnClickListener(onClickListener);
        itemView.setOnClickListener(onClickListener);
        mTvContent.setOnClickListener(onClickListener);
        mIvUserPhoto.setOnClickListener(onClickListener);
        for (ImageView iv : images) {
            iv.setOnClickListener(onClickListener);
        }
        mFlLike.setOnClickListener(onClickListener);
        mFlComment.setOnClickListener(onClickListener);
        mFlShare.setOnClickListener(onClickListener);

    }

    @Override
    public void fillViewHolder(Board board, int position) {

        // Views are recycled, so every tag is reset on each bind; only like and share also get the
        // list position here.
        itemView.setTag(board);
        mTvContent.setTag(board);
        mIvUserPhoto.setTag(board);
        mTvFeedTopic.setTag(board);

        mFlLike.setTag(board);
        mFlLike.setTag(R.id.position, position);
        mFlShare.setTag(board);
        mFlShare.setTag(R.id.position, position);
        mFlComment.setTag(board);

        mTvTime.setText(TimeUtils.getUpdateTimeFromISO8601(board.created_at));
        mTvLocation.setText(board.city);
        mTvContent.setText(board.content);
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The like counter is disabled once the current board is already voted.
        mTvLike.setEnabled(!board.is_voted);
        // Counters above 99 are capped in the text: 120 shows "99+" and 99 shows "99".
        mTvLike.setText(board.vote_count > 99 ? "99+" : ("" + board.vote_count));
        mTvComment.setText(board.comment_count > 99 ? "99+" : ("" + board.comment_count));

        User user = board.user;
        // board.user is dereferenced without a check, so every board must carry a user.
        Birdman.load(new ArticleBoardRequest(user.avatar, mIvUserPhoto), null);
        mIvAuthV.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
        mTvUserName.setText(user.screenname);
        BoardTopic topic = board.topic;
        // A null topic or an empty topic name hides the topic view with GONE, so it takes no
        // space.
        if (topic != null && !TextUtils.isEmpty(topic.name)) {
            mTvFeedTopic.setVisibility(View.VISIBLE);
            mTvFeedTopic.setText(topic.name);
        } else {
            mTvFeedTopic.setVisibility(View.GONE);
        }

        // With one photo, or none, the else branch reads photos.get(0), so the list must be
        // non-null and hold at least one entry.
        int size = board.photos.size();
        // Index of the last row that holds a photo: 2 photos give 0, 4 give 1, 9 give 2.
        int useLines = (size - 1) / 3;
        if (size > 1) {
            bigImg.setVisibility(View.GONE);
            for (int i = 0; i < 9; i++) {
                int currentLine = i / 3 % 3;
                if (i < size) {
                    images[i].setVisibility(View.VISIBLE);
                    // A row hidden on an earlier bind with fewer photos must be made visible
                    // again, because the holder is recycled.
                    if (lineViews[currentLine].getVisibility() != View.VISIBLE) {
                        lineViews[currentLine].setVisibility(View.VISIBLE);
                    }
                    // The same "!s300" suffix is appended to the photo URL here and for the large
                    // image.
                    Birdman.load(new ArticleBoardRequest(board.photos.get(i).src + "!s300", images[i]), null);
                    images[i].setTag(board);
                    // The photo index lets the listener open the tapped photo rather than the
                    // first one.
                    images[i].setTag(R.id.position, i);
                } else {
                    // With 4 photos, cells 4 and 5 share row 1 with a photo and become INVISIBLE,
                    // which keeps the columns aligned, while row 2 holds only cells 6 to 8 and is
                    // removed entirely with GONE.
                    if (currentLine > useLines) {
                        if (lineViews[currentLine].getVisibility() != View.GONE) {
                            lineViews[currentLine].setVisibility(View.GONE);
                        }
                    } else {
                        images[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // A single photo hides all nine grid cells and shows the large image instead.
            for (int i = 0; i < 9; i++) {
                images[i].setVisibility(View.GONE);
            }
            bigImg.setVisibility(View.VISIBLE);
            bigImg.setTag(board);
            bigImg.setTag(R.id.position, 0);
            Birdman.load(new ArticleBoardRequest(board.photos.get(0).src + "!s300", bigImg), null);
        }
    }
}
