/*
 * Moves account records between a private store and an SD-card store, which DaoFactory returns for
 * index 0 and index 1, and fetches a login token from the user server for an account that was
 * found. getInstance must run first, because it sets the static appContext that every method here
 * and UserLoadTask read. getUser hands the search to UserLoadTask on a new thread, and that task
 * calls insertMissingUsers and fetchToken. The insert, update and delete methods pick a store by a
 * storage code: 4 means private, 5 means SD card and 6 means both.
 */
package com.pelvodex.paymentcenter.business.user;

import android.content.Context;

import com.pelvodex.paymentcenter.business.dao.IUserDataDao;
import com.pelvodex.paymentcenter.dao.factory.DaoFactory;
import com.pelvodex.paymentcenter.dao.dao.IFindDataCallback;
import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.dao.util.UidEncryptor;
import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.util.ChannelHelper;
import com.pelvodex.paymentcenter.util.HttpHelper;
import com.pelvodex.paymentcenter.util.Logger;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.UserSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataManager implements IUserDataDao
{
       //单例模式
       private static UserDataManager   _instance= null;
       
       //上下文
       static Context   appContext = null;
       
       private UserDataManager()
       {	
    	   
       }
       
       public static UserDataManager getInstance(Context context)
       {
    	   // The context is replaced on every call, even when the instance already exists, so the
    	   // last context passed is the one that all methods and UserLoadTask use.
    	   appContext = context;
    	   if(_instance == null)
		    {
    		    _instance = new UserDataManager();
    	    }
		     return _instance;
       }
	   
	  /**
	   * gettoken
	  */
	  private  String  requestToken(String url,String id, String username, String session)
	   {   
		  // Keys and values are paired by position, so the action "a" gets "gettoken" and the
		  // channel id goes with "channelId"; both arrays must keep the same order and length.
		  String[]  key    = {"a", "xuid","xuname","xsession", "channelId"};
		  String[]  value  = {"gettoken", id,username,session, ChannelHelper.getInstance().getChannelId(appContext)};
		  
		  return  HttpHelper.getInstance().request(appContext,url, key, value,0); 
	   }
	 /*
	  * 分发查询到的用户信息中的token
	  * */
	  void fetchToken(IFindDataCallback  callback, LoginUser  loginUser)throws JSONException
	  {
	    		   
	    		   // Marks the account as logged in within its per-username settings before the
	    		   // network call, so this is written even if the token request then fails or
	    		   // throws.
	    		   UserSettings  userSettings = new UserSettings(appContext, loginUser.getUsername());
				   userSettings.putValue("loginType", "loginin");
		    		   
		    	   String result = requestToken	(PaymentConstants.USER_SERVER_URL, loginUser.getUid(), loginUser.getUsername(), loginUser.getSession());
		    	   
		    	   Logger.getInstance().log("找到帐号后请求token:"+(result!=null&&result.length()>0));
		    	   
		    	   // A null or empty reply gives an empty token rather than null, so the callback
		    	   // still receives the username and uid.
		    	   if(result!=null&&result.length()>0)
		    	   {
		    		    JSONObject jsonObj = new JSONObject(result);
		    		    // The reply counts as success only when xsta is the string "1". Its xinfo
		    		    // value is a second JSON document held as a string, which is parsed again
		    		    // to read xtoken. A missing key throws JSONException to the caller.
		    		    if(jsonObj.getString("xsta").equals("1"))
		    		    {
		    		    	JSONObject   tokenjson = new JSONObject(jsonObj.getString("xinfo"));
		    		    	result = tokenjson.getString("xtoken");	
		    		    }
		    		    else
		    		    {
		    		    	result = "";
		    		    }
		    	   }
		    	   else
		    	   {
		    		   result = "";
		    	   }
		    	   
		    	   //把从本地数据库里面读出来的用户名,userid,token分发后回调到调用处
		    	   callback.onFindDataFinish(loginUser.getUsername(), loginUser.getUid(), result);
	    	  
	  }

  /**
  *   把其他应用程序的帐号数据保存到自己的数据库中
  *   之前先去检测自己的数据库是不是已存在该用户
  */
  boolean insertMissingUsers(List<LoginUser> userList,int storage)
  {
 	  List<LoginUser> missingUserList =  new ArrayList<LoginUser>();
 	  LoginUser     loginUser = null;
 	  // Each incoming user is looked up by its encrypted uid. Storage 5 checks the SD-card store
 	  // and every other code checks the private store, so with code 6 only the private store
 	  // decides what counts as missing.
 	  for(int i=0; i<userList.size(); i++)
 	  {
 		  loginUser=DaoFactory.getDao(storage == 5 ? 1 : 0, appContext).queryUser("uid=?" ,
 				                        new String[] {UidEncryptor.getInstance().encrypt(userList.get(i).getUid() ) });
 		  // A record with a null or blank name counts as absent, so that user is inserted again.
 		  if(loginUser==null||loginUser.getUsername()==null||loginUser.getUsername().trim().length()<=0)
 		  {
 			 missingUserList.add(userList.get(i)); 
 		  }
 	  }
 	  
  	   // Only the users absent from the checked store are passed on, with the same storage code.
  	   return insertUser(missingUserList, storage);
  }
	
	  @Override
	  public void getUser(IFindDataCallback callback)
	  {
		  // The search runs on a new thread, so this method returns at once and the result arrives
		  // through the callback on that thread.
		  UserLoadTask userLoadTask=new UserLoadTask(this, callback);
		  new Thread(userLoadTask).start();
	  }
	  
	  @Override
	  public   boolean deleteUser(LoginUser loginUser,  int storage)
	  {
		  boolean       flag=false;
		  IUserDao     privateDao=DaoFactory.getDao(0,appContext);
    	  IUserDao     sdcardDao=DaoFactory.getDao(1,appContext);
	
	      if(loginUser==null)
	      {
	    	  // With no user given, the whole chosen store is cleared. A code outside 4 to 6
	    	  // matches no case, and the method returns false.
	    	  switch (storage)
		      {
		         case 4:
		               flag=privateDao.deleteAllUser();
		               break;
		        case 5:
		               flag=sdcardDao.deleteAllUser();
		               break;
		       case 6:
		    	       boolean      flag1 = privateDao.deleteAllUser();
		    	       boolean      flag2 = sdcardDao.deleteAllUser();
		    	       if(flag1 && flag2)
		    	       {
		    	    	   flag=true;
		    	    	   // The current login user is cleared only when both stores were emptied.
		    	    	   PaymentConstants.NOW_LOGIN_USER=null;
		    	       }
		   }
	      }
	      else
	      {
	    	  switch (storage)
		      {
		         case 4:
		               flag=privateDao.deleteUser(loginUser);
		               break;
		        case 5:
		               flag=sdcardDao.deleteUser(loginUser);
		               break;
		       case 6:
		    	       // Both deletes always run, so a failure in the private store does not stop
		    	       // the SD-card delete; the result is true only if both succeed.
		    	       boolean      flag1 = privateDao.deleteUser(loginUser);
		    	       boolean      flag2 = sdcardDao.deleteUser(loginUser);
		    	       if(flag1 && flag2)
		    	       {
		    	    	   flag=true;
		    	       }
		      }
		 
	      }
          return    flag;
	  }

	  @Override
	  public  boolean insertUser(List loginUserList, int storage)
	  {
		    boolean   flag=true;
		    IUserDao  privateDao=DaoFactory.getDao(0, appContext);
		    IUserDao  sdcardDao=DaoFactory.getDao(1, appContext);
		    
		    switch (storage)
		    {
		         case 4:
		               flag=privateDao.addUser(loginUserList);
		               break;
		        case 5:
		               flag=sdcardDao.addUser(loginUserList);
		               break;
		       // Both stores are written even if the first write fails. When either fails, control
		       // falls through to default, which also sets false. Any code other than 4, 5 or 6
		       // returns false.
		       case 6:
		             boolean       flag1= privateDao.addUser(loginUserList);
		    	     boolean       flag2= sdcardDao.addUser(loginUserList);
		    	     if(flag1&&flag2)
		    	     {
		    	    	 flag=true;
		    	    	 break;
		    	     }
		    	     else 
		    	     {
		    			 flag=false;
		    	     }
		         default:
		    	    	 flag=false;
		   }  
	    
		    return  flag;
	    }

	    @Override
	    public boolean updateUser(LoginUser loginUser, int storage)
	    {
		        boolean         flag=true;
		        
			    IUserDao        privateDao=DaoFactory.getDao(0,appContext);
			    IUserDao        sdcardDao=DaoFactory.getDao(1,appContext);
			    
			    switch (storage)
			    {
			         case 4:
			               flag = privateDao.updateUser(loginUser);
			               break;
			        case 5:
			               flag = sdcardDao.updateUser(loginUser);
			               break;
			       // Same pattern as insertUser: both updates run, and a failure in either falls
			       // through to default.
			       case 6:
			             boolean       flag1= privateDao.updateUser(loginUser);
			    	     boolean       flag2= sdcardDao.updateUser(loginUser);
			    	     if(flag1&&flag2)
			    	     {
			    	    	 flag=true;
			    	    	 break;
			    	     }
			    	     else 
			    	     {
			    			 flag=false;
			    	     }
			         default:
			    	    	 flag=false;
			   }  
			        
			    return  flag;
	    }
	    
}
