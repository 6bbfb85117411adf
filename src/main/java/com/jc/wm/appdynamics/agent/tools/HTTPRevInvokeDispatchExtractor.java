/*
 * Adds a header key/value to an outbound HTTP request object by reflection. The constructor builds
 * both reflectors once from the interceptor template, and each call reads the request's internal
 * header field and then invokes addField on that header object. Reflection failures are logged
 * rather than thrown.
 */
package com.jc.wm.appdynamics.agent.tools;

import com.appdynamics.instrumentation.sdk.template.AGenericInterceptor;
import com.appdynamics.instrumentation.sdk.toolbox.reflection.IReflector;
import com.appdynamics.instrumentation.sdk.toolbox.reflection.ReflectorException;

/**
 * This class adds the header field in an outbound http request object 
 * 
 * */

public class HTTPRevInvokeDispatchExtractor {
	private IReflector _requestHeadersReflector ;
	private IReflector _addHeaderReflector;
	private static String INTERNAL_REQUEST_HEADERS = "internalRequestHeader";
	private static String ADD_FIELD_METHOD = "addField";
	private AGenericInterceptor _interceptor;	
	
	public HTTPRevInvokeDispatchExtractor(AGenericInterceptor template){
		_requestHeadersReflector = template.getNewReflectionBuilder().accessFieldValue(INTERNAL_REQUEST_HEADERS, true).build();
		_addHeaderReflector = template.getNewReflectionBuilder().invokeInstanceMethod(ADD_FIELD_METHOD, true).build();
		_interceptor = template;
	}
	
	
	/*
	 * Reads the internal request header object of the given instance by reflection
	 * and adds the key/value pair to it.
	 */
	public void addHeaderFieldToInternalHttpRequest(Object classInstance, String key, String value){
		
		try{		
	        
	        // The field read takes no arguments, so an empty argument array is passed; classes
	        // resolve through the current thread's context class loader.
	        Object headers = _requestHeadersReflector.execute(Thread.currentThread().getContextClassLoader(), classInstance, new Object[][]{});
	              
		// When the field is null, no header is added and only an info line is logged.
		if (headers != null){        	
			_interceptor.getLogger().info("**JC** - updating headers: " + headers.getClass().getCanonicalName()); 
			// The single inner array passes key and value together as the two arguments of
			// addField.
			_addHeaderReflector.execute(Thread.currentThread().getContextClassLoader(), headers, new Object[][]{{key, value}});
	       } else {
	    	   _interceptor.getLogger().info("**JC** - headers is null"); 
	       }
	}catch(ReflectorException e){
		// The exception is swallowed here, so the intercepted request continues without the
		// header.
		e.printStackTrace();
		_interceptor.getLogger().error("**JC** - failed to update outbound http header in  HTTPRevInvokeDispatch: " + e.getMessage());
		}
		
	}

}
