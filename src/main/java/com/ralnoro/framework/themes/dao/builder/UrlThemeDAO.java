package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.annotation.WriteOperation;
import com.ralnoro.framework.themes.dao.registry.ThemeRegistrationDAOInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The UrlThemeDAO uses the configured theme registrations and
 * retrieves theme descriptors from those applications via their URLs.
 * <p>
 * One fetcher is started for each registration. Each fetcher is given
 * the maximum number of tries and the sleep time between tries, and
 * calls {@link #complete()} when it is done.
 */
public class UrlThemeDAO extends AbstractXmlThemeDAO implements ThemeDAOInterface {

	// Names of the properties used for configuration.
	private static final String SLEEP_TIME_SYSTEM_PROPERTY		= "theme.sleep.time";
	private static final String MAX_TRIES_SYSTEM_PROPERTY 		= "theme.max.tries";

	// Set up a logger based on this class name.
	private static final Logger logger = Logger.getLogger(UrlThemeDAO.class);

	// Set up service state constants.
	private static final int STATE_INIT 		= 0;
	private static final int STATE_RUNNING 		= 1;
	private static final int STATE_COMPLETE		= 2;
	
	// Set the default service state
	private volatile int state = STATE_INIT;

	// The maximum number of attempts to retrieve a theme descriptor 
	// from an application. The default is used only if no system property 
	// is found.
	private static final int MAX_TRIES_DEFAULT = 450;
	
	// The time to wait between theme descriptor retrievals in milliseconds.
	// The default is 4 seconds.
	private static final int SLEEP_TIME_DEFAULT = 4000;
	
	// The actual values used 
	private int maxTries;
	private int sleepTime;

	// This contains the number of retrieval threads running on the 
	// services.
	private int fetcherCount = 0;
	
	// ====================================================
	//  Methods
	// ====================================================

	/**
	 * CTOR.
	 */
	public UrlThemeDAO() {
		try {
			// A parse failure in either property resets both values to their defaults, even when
			// the other one was valid.
			maxTries 	= System.getProperty( MAX_TRIES_SYSTEM_PROPERTY ) == null ? MAX_TRIES_DEFAULT : 
				Integer.parseInt(System.getProperty( MAX_TRIES_SYSTEM_PROPERTY));
			sleepTime 	= System.getProperty(SLEEP_TIME_SYSTEM_PROPERTY) == null ? SLEEP_TIME_DEFAULT : 
				Integer.parseInt(System.getProperty(SLEEP_TIME_SYSTEM_PROPERTY));
		} catch (Throwable t) {
			logger.error("Failed to convert system property to integer. " +
					"Verify the values for " + SLEEP_TIME_SYSTEM_PROPERTY + " and " +
					MAX_TRIES_SYSTEM_PROPERTY + ".", t);
			maxTries 	= MAX_TRIES_DEFAULT;
			sleepTime	= SLEEP_TIME_DEFAULT;
		}
	}
	
	/**
	 * Changes the maximum number of attempts to read theme descriptors from
	 * external services.
	 * @param tries the new max tries.
	 */
	public void setMaxTries( int tries ) {
		// Only fetchers started by a later init() get the new value, but finish() reads it on each
		// call.
		maxTries = tries;
	}
	
	/**
	 * Changes the sleep time between attempts to read theme descriptors from
	 * external services.
	 * @param sleep the new sleep time in milliseconds.
	 */
	public void setSleepTime( int sleep ) {
		sleepTime = sleep;
	}
	
	/**
	 * Reloads theme descriptor definitions from configured sources.
	 */
	@Override
	@WriteOperation
	public void reload() {
		// Reload source meta data from the registration DAO.
		// This is needed to refresh any applications and their
		// URLs that might be updated in the application registry.
		ThemeRegistrationDAOInterface registration = getThemeRegistrationDAO();
		// Without a registration DAO, init() runs against the registrations as they already are.
		if ( null != registration ) {
			registration.reload();
		}
		// Fetchers run on the calling thread, so reload() returns only after every fetcher has
		// finished.
		init( true );
	}
	
	/**
	 * Starts the fetchers, each on its own thread.
	 */
	@WriteOperation
	public void init() {
		init( false );
	}
	
	/**
	 * Starts one fetcher for each theme registration.
	 * @param synch if true the fetchers are run synchronously.
	 */
	private synchronized void init( boolean synch ) {
		// RUNNING is set before any fetcher starts, so a concurrent finish() waits instead of
		// returning early as if loading never began.
		state = STATE_RUNNING;

		// Now get the theme registrations; this includes the URLS 
		// of all of the configured servers and their names.
		List<ApplicationRegistration> registrations = getThemeRegistrations();
		
		// Note that theme data loads are allowed when there are no 
		// configured themes, but this will likely cause users to 
		// have no themes.
		if ( registrations.isEmpty() ) {
			logger.fatal("Unable to find theme registrations; theme data load will be attempted on initial calls.");
			// With nothing to fetch, COMPLETE is set at once so finish() does not wait out the
			// full time budget.
			state = STATE_COMPLETE;
		} else {
			// Start a fetcher for each registration.
			for ( ApplicationRegistration r : registrations ) {
				// Create a new fetcher, that will have all of the timing and callback 
				// information needed to run in a loop.
				if ( logger.isDebugEnabled() ) {
					logger.debug("Starting fetcher with maxTries: " + maxTries + 
							" and sleep: " + sleepTime + ".");
				}
				ThemeDescriptorFetcher fetcher = new ThemeDescriptorFetcher( this, r, maxTries, sleepTime );
				
				// Now kick if off. If the implementation is synchronous then
				// run it on this thread.
				if ( !synch ) {
					// complete() is synchronized on this object, so a threaded fetcher reporting
					// early blocks until this method returns and every fetcher has been counted.
					Thread t = new Thread( fetcher );
					t.start();
				} else {
					fetcher.run();
				}
				fetcherCount++;
			}
		}
		// In synchronous mode every fetcher has already run, so COMPLETE is forced here whatever
		// the counter holds.
		if ( synch ) {
			state = STATE_COMPLETE;
		}
	}
	
	/**
	 * This will be called by one or more fetchers when they have fully
	 * completed their execution either by loading the data or by expiring
	 * once the maxTries was exceeded.
	 */
	public synchronized void complete() {
		// Only the last outstanding fetcher's report moves the state to COMPLETE.
		fetcherCount--;
		if ( 0 == fetcherCount ) {
			state = STATE_COMPLETE;
		}
	}
	
	/**
	 * Waits for the fetchers to complete.
	 * <p>
	 * This will permit up to maxTries * sleepTime milliseconds to elapse
	 * while waiting for the fetchers to complete. After that time
	 * expires this will exit even if loading is not complete. Returns
	 * immediately if loading was never started.
	 */
	@Override
	public void finish() {
		// Get the amount of time we will wait.
		long totalAllowedTime = maxTries * sleepTime;
		// The budget above is maxTries * sleepTime; with the defaults, 450 * 4000 = 1,800,000 ms,
		// which is 30 minutes.
		long startTime = System.currentTimeMillis();
		
		// Nothing to wait for if loading was never started.
		if ( state == STATE_INIT ) {
			return;
		}
		
		// Loop while we are waiting for the time to expire and we are not
		// in a COMPLETE state. 
		while ( state != STATE_COMPLETE && ((System.currentTimeMillis() - startTime) < totalAllowedTime) ) {
			// state is volatile, so writes from fetcher threads are seen here. Polling every 500
			// ms means this can return up to half a second after loading ends.
			try {
				// Attempt to sleep and give the builder some time to complete the requests.
				Thread.sleep( 500 );
			} catch (InterruptedException e) {
				// Keep the interrupt and stop waiting
				Thread.currentThread().interrupt();
				// The interrupt flag is restored so the caller can still see the interrupt.
				return;
			}
		}
	} 
}
