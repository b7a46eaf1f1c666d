/*
 * Runs on its own thread to find a saved account and report its name, uid and a fresh token to the
 * callback. It first waits while an update check is running, and it quits without calling back if
 * an update is required. Otherwise it tries the private store, then the SD card, then the market
 * source, then other apps, and keeps the first list whose leading record has a name and a token.
 * That list is copied into the stores that lacked it, published through
 * PaymentConstants.NOW_LOGIN_USER and PaymentCenterLogin.userList, and passed to
 * UserDataManager.fetchToken.
 */
package com.pelvodex.paymentcenter.business.user;

import com.pelvodex.paymentcenter.dao.factory.DaoFactory;
import com.pelvodex.paymentcenter.dao.dao.IFindDataCallback;
import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.Logger;

import java.util.List;

class UserLoadTask implements Runnable
{
     final   UserDataManager  manager;
     private  final   IFindDataCallback  callback;
     
     UserLoadTask(UserDataManager  manager, IFindDataCallback  callback)
     {
    	 this.manager=manager;
    	 this.callback=callback;
     }

   /**
    * 获取帐号,再请求token
    * */
	@Override
	public void run()
	 {
		 try
		 {
			 // Polls every four seconds until the update check clears. There is no timeout, so
			 // this thread waits for as long as the flag stays set.
			 while(PaymentCenterInstance.isCheckUpdate)
			 {   
				 Logger.getInstance().log("是否在更新 : " + PaymentCenterInstance.isCheckUpdate);
				 Thread.sleep(4*1000);
			 }
			 
			    if(PaymentCenterInstance.isCanUpdate)
			    {
			    	 Logger.getInstance().log("需要更新版本，停止检测帐号");
			    	 // Returns without calling the callback, so the caller receives no result in
			    	 // this case.
			    	 return;
			    }
			 
		 	   List<LoginUser>  userList;
		 	   
		 	   IUserDao  privateDao = DaoFactory.getDao(0, UserDataManager.appContext);
		 	   
		 	   // Only the first record is tested: a list is accepted only when its first entry
		 	   // exists and has a non-empty username and token.
		 	   userList = privateDao.queryAllUser();
		 	   
	           Logger.getInstance().log("在我自己的内存中找.");
		 	    
		 	   //如果内存中为空，则从SD卡里面读取
			   if(userList==null||userList.size() <= 0 || userList.get(0) == null || userList.get(0).getUsername() == null || userList.get(0).getUsername().equals("") || userList.get(0).getToken() == null || userList.get(0).getToken().equals(""))
			   {
				   Logger.getInstance().log("内存中没有,在SD卡里面去找.");
				   IUserDao    sdcard=DaoFactory.getDao(1, UserDataManager.appContext);
				   userList=sdcard.queryAllUser();
			   }
			   else
			   {
				    Logger.getInstance().log("找到了! 数据给出去并把数据保存在sd卡");
				    Logger.getInstance().log("username:"+userList.get(0).getUsername());
				    Logger.getInstance().log("userid:"+userList.get(0).getUid());
				    // The first record becomes the current login user for the rest of the app.
				    PaymentConstants.NOW_LOGIN_USER = userList.get(0);
				    PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
				    
					PaymentCenterLogin.userList=userList;
					//保存到sd卡
				    manager.insertMissingUsers(userList,5);
				    //分发token
				    manager.fetchToken(callback, PaymentConstants.NOW_LOGIN_USER);
				    // Ends the search, so the SD-card branch below runs only when the private
				    // store had no usable record. Code 5 copies into the SD card any accounts it
				    // lacks.
				    return;
			   }
			   
			   if(userList==null||userList.size() <= 0 || userList.get(0) == null || userList.get(0).getUsername() == null || userList.get(0).getUsername().equals("") || userList.get(0).getToken() == null || userList.get(0).getToken().equals("") )
			   {
				    //SD卡中也没有，去电子市场找
				    Logger.getInstance().log("sd卡也没有，找电子市场把.");
				    
				    // Index 3 is the market source and index 2, below, is other apps. Records
				    // found in either are copied into both stores with code 6.
				    IUserDao    market=DaoFactory.getDao(3, UserDataManager.appContext);
	 	   		    userList=market.queryAllUser();
	 	   		    if(userList==null||userList.size() <= 0 || userList.get(0) == null || userList.get(0).getUsername() == null || userList.get(0).getUsername().equals("") || userList.get(0).getToken() == null || userList.get(0).getToken().equals(""))
	 	   		    {
	 	   		    	Logger.getInstance().log("电子市场也没有,去找其它应用要.");
	 	   		    	
	 	   		    	IUserDao    otherapp = DaoFactory.getDao(2, UserDataManager.appContext);
	 	   		    	userList = otherapp.queryAllUser();
	 	   		    	
	 	   		    	if(userList != null && userList.size() > 0 && userList.get(0) != null && userList.get(0).getUsername() != null && !userList.get(0).getUsername().equals("") && userList.get(0).getToken() != null && !userList.get(0).getToken().equals("") )
		 	   		    {
		 	   		    	Logger.getInstance().log("找到了! 数据给出去并把数据保存在sd卡和内存中");
		 	   		    	PaymentConstants.NOW_LOGIN_USER=userList.get(0);
		 	   		        PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
		 	   		        
		 	   		    	PaymentCenterLogin.userList  = userList;
		 	   		    	manager.insertMissingUsers(userList, 6);
		 	   		    	manager.fetchToken(callback, PaymentConstants.NOW_LOGIN_USER);
		 	   		    }
		 	   		    else//都没有找到用户信息
		 	   		    {
		 	   		    	 Logger.getInstance().log("没有找到任何帐号数据");
				 	   		 // Every source was empty or unusable, so the callback receives only
				 	   		 // nulls.
				 	   		 callback.onFindDataFinish(null, null, null);
		                }
	 	   		  
	 	   		    }
	 	   		    else
	 	   		    {
	 	   		    	Logger.getInstance().log("找到了! 数据给出去并把数据保存在sd卡和内存中");
	 	   		    	PaymentConstants.NOW_LOGIN_USER=userList.get(0);
	 	   		        PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
	 	   		        
	 	   		    	PaymentCenterLogin.userList  = userList;
	 	   		    	manager.insertMissingUsers(userList, 6);
	 	   		    	manager.fetchToken(callback, PaymentConstants.NOW_LOGIN_USER);
	 	   		    }
			   }
			   else
			   {
				    // Reached when the SD card had a usable record. Code 4 copies any missing
				    // accounts back into the private store.
				    Logger.getInstance().log("找到了! 数据给出去并把数据保存在内存");
				    PaymentConstants.NOW_LOGIN_USER=userList.get(0);
				    PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
				    
				    PaymentCenterLogin.userList  = userList;
				    //保存到内存
				    manager.insertMissingUsers(userList, 4);
				    manager.fetchToken(callback, PaymentConstants.NOW_LOGIN_USER);
			   }
		 	   
		 	

		 }
		 catch(Exception  exception)
		 {
			 // Any failure ends with a null callback. This includes an interrupt during the wait
			 // and a JSON error from fetchToken.
			 Logger.getInstance().logException("UserDataBiz", exception);
			 //查询或请求token时出错
			 callback.onFindDataFinish(null, null, null);
		 }	
	}
}
