/*
 * Returns a name kept in the current Shiro session, creating one on the first call and storing it
 * so later calls in the same session get the same name.
 */
package com.milalor.h5server.utils;

import com.milalor.common.exception.AppException;
import com.milalor.common.utils.RandomNub;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

public class SessionUserUtils {
    public static String SESSION_USER_NAME = "username" ;

    public static String SESSION_USER_NAME_PRX = "MH_" ;

    public static String getUserName() throws AppException {
        Subject subject = SecurityUtils.getSubject();
        Session session = subject.getSession();
        Object user = session.getAttribute(SESSION_USER_NAME);
        String username= null ;
        if(  null ==  user){
            // The name is the "MH_" prefix followed by the value RandomNub returns for a length
            // argument of 8.
            user = SESSION_USER_NAME_PRX+ RandomNub.createRandomCharData(8);
            session.setAttribute(SESSION_USER_NAME,user);
        }

            username = user.toString();

        return  username ;
    }
}
