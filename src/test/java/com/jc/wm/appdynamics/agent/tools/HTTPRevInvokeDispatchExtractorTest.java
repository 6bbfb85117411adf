package com.jc.wm.appdynamics.agent.tools;

import static org.junit.Assert.assertEquals;
import com.appdynamics.instrumentation.sdk.Rule;
import com.appdynamics.instrumentation.sdk.template.AGenericInterceptor;
import java.util.*;
import org.junit.Test;

/** The interceptor a plug-in would write; main is the project's example. */
public class HTTPRevInvokeDispatchExtractorTest extends AGenericInterceptor {
	private HTTPRevInvokeDispatchExtractor _extractor = new HTTPRevInvokeDispatchExtractor(this);

	public List<Rule> initializeRules(){ return null; }
	public Object onMethodBegin(Object o, String c, String m, Object[] p){ return null; }
	public void onMethodEnd(Object s, Object o, String c, String m, Object[] p, Throwable t, Object r){}

	// Stand-ins for a webMethods request and its header
	public static class Request {
		public Header internalRequestHeader = new Header();
	}

	/**
	 * Insertion order is kept, so adding a then b prints {a=1, b=2}.
	 */
	public static class Header extends LinkedHashMap<String, String> {
		public void addField(String key, String value){
			put(key, value);
		}
	}

	/**
	 * Fields alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on the last
	 * key.
	 */
	private void add(Object request, String... fields){
		for (int i = 0; i < fields.length; i += 2)
			_extractor.addHeaderFieldToInternalHttpRequest(request, fields[i], fields[i + 1]);
	}

	public static void main(String[] args){
		Request request = new Request();
		new HTTPRevInvokeDispatchExtractorTest().add(request, args);
		System.out.println(request.internalRequestHeader);
	}

	@Test
	public void addsFieldsAndSkipsMissingHeaders(){
		Request request = new Request();
		add(request, "a", "1", "b", "2");
		assertEquals("{a=1, b=2}", request.internalRequestHeader.toString());
		// A String has no header field, and a null header follows; the test passes only if neither
		// call throws.
		add("no header field", "a", "1");
		request.internalRequestHeader = null;
		add(request, "a", "1");
	}
}
