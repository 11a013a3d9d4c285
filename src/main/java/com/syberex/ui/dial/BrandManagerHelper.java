/*
 * Rebuilds the BrandManager instance by reflection: it calls the private createBrandManager method
 * and stores the result in the INSTANCE field. Any failure is printed and swallowed, leaving the
 * previous instance in place.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * BrandManagerHelper - helper class to manipulate the BrandManager 
 * 
 * 
 */
public class BrandManagerHelper {
	public static void reloadBrandManager(){
		Class<BrandManager> managerClass = BrandManager.class;
		try {
			Field field = managerClass.getDeclaredField("INSTANCE");
			Method method = managerClass.getDeclaredMethod("createBrandManager");
			method.setAccessible(true);
			Object result = method.invoke(null);
			field.setAccessible(true);
			field.set(BrandManager.getInstance(), result);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
