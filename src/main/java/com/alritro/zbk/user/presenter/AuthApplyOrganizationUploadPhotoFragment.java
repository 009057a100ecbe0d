/*
 * Empty fragment with only a no-argument constructor, adding nothing to BaseFragment.
 */
package com.alritro.zbk.user.presenter;

import com.alritro.zbk.common.view.BaseFragment;

public class AuthApplyOrganizationUploadPhotoFragment extends BaseFragment {


    public AuthApplyOrganizationUploadPhotoFragment() {
        // Required empty public constructor
    }

}
