// Plain stand-in for the AppDynamics agent: gives the logger and registers itself as the reflection builder.
package com.appdynamics.agent.sdk.impl;

import com.appdynamics.instrumentation.sdk.logging.ISDKLogger;
import com.appdynamics.instrumentation.sdk.toolbox.reflection.*;
import java.beans.Expression;

/**
 * One object is both builder and reflector: build returns itself, so the names stored by the last
 * builder calls decide what execute does.
 */
public class LoggerFactory implements IReflectionBuilder, IReflector {
	/**
	 * Once _method is set it is never cleared, so on the same instance execute invokes that method
	 * even after a later accessFieldValue.
	 */
	private String _field, _method;

	public static LoggerFactory getInstance(){
		ReflectorFactory.initialize(LoggerFactory.class);
		return new LoggerFactory();
	}

	public ISDKLogger getNewLogger(String name){
		return new NoOpLogger();
	}

	public IReflectionBuilder accessFieldValue(String name, boolean searchSuper){
		_field = name;
		return this;
	}

	public IReflectionBuilder invokeInstanceMethod(String name, boolean searchSuper, String... types){
		_method = name;
		return this;
	}

	public IReflector build(){
		return this;
	}

	public <E> E execute(ClassLoader loader, Object target, Object[]... params) throws ReflectorException{
		try{
			// Method calls go through java.beans.Expression with params[0] as arguments; otherwise
			// getField reads only a public field by name, and any failure, a missing params array
			// included, is wrapped in ReflectorException.
			return (E) (_method != null ? new Expression(target, _method, params[0]).getValue() : target.getClass().getField(_field).get(target));
		}catch(Exception e){
			throw new ReflectorException(e);
		}
	}

	public IReflectionBuilder loadClass(String name){ throw new UnsupportedOperationException(); }
	public IReflectionBuilder createObject(String name, String... types){ throw new UnsupportedOperationException(); }
	public IReflectionBuilder invokeStaticMethod(String name, boolean searchSuper, String... types){ throw new UnsupportedOperationException(); }
	public <E> E execute(ClassLoader loader, Object target, OperationParams params){ throw new UnsupportedOperationException(); }
}
