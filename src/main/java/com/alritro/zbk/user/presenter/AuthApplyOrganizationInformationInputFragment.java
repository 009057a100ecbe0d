/*
 * Empty fragment with only a no-argument constructor, adding nothing to BaseFragment.
 */
package com.alritro.zbk.user.presenter;

import com.alritro.zbk.common.view.BaseFragment;

public class AuthApplyOrganizationInformationInputFragment extends BaseFragment {


    public AuthApplyOrganizationInformationInputFragment() {
        // Required empty public constructor
    }


}
