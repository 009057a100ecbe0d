/*
 * Runs the review application flow for one product. It reads the ReviewProduct from the intent and
 * closes at once if it is missing. Otherwise it shows the requirements list in the container,
 * using the apply-check link from the product's links. That list's bottom button calls
 * showInformationInput, which swaps in the information form, built from two further links, and
 * puts that step on the back stack. The title bar's back arrow returns from the form to the
 * requirements before it closes the activity.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.view.BaseActivity;
import com.alritro.zbk.review.model.ReviewProduct;

/**
 * Hosts the review application form. It needs a ReviewProduct under the
 * "com.alritro.zbk.extra_detail" intent extra, because the form's load and submit links come from
 * its links.
 */
public class ReviewApplyActivity extends BaseActivity {

    ReviewProduct mReviewProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mReviewProduct = (ReviewProduct) intent
                .getSerializableExtra("com.alritro.zbk.extra_detail");
        // Finishing and returning before setContentView means no views or fragments are created
        // for a missing product.
        if (mReviewProduct == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_container_with_titlebar);
        initTitleBar();
        initFragmentView();

    }

    private void initTitleBar() {
        ImageView left = (ImageView) findViewById(R.id.tv_title_bar_left);
        left.setImageResource(R.drawable.ic_title_bar_nav_back);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popBackStackImmediate returns false when the back stack is empty, which is the
                // case on the requirements step, so the activity then finishes; on the form step
                // it returns to the requirements.
                if (!getSupportFragmentManager().popBackStackImmediate())
                    finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        title.setText("申请众测");
    }

    private void initFragmentView() {
        // The requirements come first; their button opens the form on the back stack, which the
        // back arrow pops.
        ReviewApplyQualificationCheckFragmentNew checkFragment = ReviewApplyQualificationCheckFragmentNew
                .newInstance(ZbkLinksService.getReviewLink().getApplyCheck(mReviewProduct.links));
        // The listener is handed over before the commit, because the fragment attaches it to its
        // bottom button during its own setup.
        checkFragment.setEditClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInformationInput();
            }
        });
        // This replace is not added to the back stack, so the requirements stay the bottom step
        // that the back arrow can never pop.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, checkFragment).commitAllowingStateLoss();
    }

    private void showInformationInput() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each call builds a fresh form from the product's current links; addToBackStack lets the
        // back arrow or back key restore the requirements.
        fragmentManager
                .beginTransaction()
                .replace(
                        R.id.fl_container,
                        ReviewApplyInformationInputFragmentNew.newInstance(
                                ZbkLinksService.getReviewLink().getApplyInformation(mReviewProduct.links),
                                ZbkLinksService.getReviewLink().getApplyInformationPost(mReviewProduct.links)))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
