/*
 * Public-field holder for a user's verification state: status, type and result message, the
 * submitted personal data, a result string and a list of requirements.
 */
package com.alritro.zbk.user.model;

import com.alritro.zbk.common.model.AuthPersonalInfo;
import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.review.model.VerifiedRequire;

import java.util.List;

public class AuthCheckInfo implements IBean {

    public String user_verified_status;
    public String user_verified_type;
    public String user_verified_result_message;
    public AuthPersonalInfo verified_data;
    public String result;
    public List<VerifiedRequire> requirements;
}
