/*
 * Starts the whole web application context the way a deployed container would, using a mock
 * servlet context rooted at the webapp source folder. It then checks four things: the
 * configuration bean knows the "HQ" application, a security provider exists, a bean is registered
 * under an action path, and the security filter chain exists. After the checks it closes the
 * context.
 */
package com.ralnoro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.hyperic.security.UsernamePasswordCasAuthenticationProvider;
import com.ralnoro.hyperic.security.ui.action.admin.user.SynchronizeUserAction;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Loads the web app's Spring XML the way its ContextLoaderListener does, so a bean that cannot be created or wired
 * fails here.
 */
public class WebAppContextTest {

	@Test
	public void everyBeanOfTheWebAppIsCreatedAndWired() {
		// The file-system resource loader resolves the relative webapp root against the working
		// directory, so the XML files are found only when the test runs from the project root.
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		// Both files go in one space-separated value, which the loader splits into separate
		// locations for one context.
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM,
				"/WEB-INF/applicationContext.xml /WEB-INF/security.xml");
		ContextLoader loader = new ContextLoader();
		WebApplicationContext context = loader.initWebApplicationContext(servletContext);
		try {
			assertTrue(context.getBean(ConfigurationServiceInterface.BEAN_NAME, ConfigurationServiceInterface.class)
					.isRegistered("HQ"));
			assertNotNull(context.getBean(UsernamePasswordCasAuthenticationProvider.class));
			assertNotNull(context.getBean("/admin/user/SynchronizeUser", SynchronizeUserAction.class));
			assertNotNull(context.getBean("springSecurityFilterChain"));
		}
		finally {
			// Closing in finally destroys the beans even when an assertion above fails.
			loader.closeWebApplicationContext(servletContext);
		}
	}
}
