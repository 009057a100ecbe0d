/*
 * Each call builds a new, unconfigured service, so configure and open the same returned instance.
 */
package com.alritro.belt.internal;

import com.alritro.belt.IBeltAuthService;
import com.alritro.belt.IBeltShareService;

public class BeltServiceFactory  {
     public static IBeltShareService getBeltShareService(){
         return new BeltShareServiceImpl();
     }

    public static IBeltAuthService getBeltAuthService() {
        return new BeltAuthServiceImpl();
    }
}
