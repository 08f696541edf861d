/*
 * Subclasses KeyLifeCycleTask with overrides that pass their arguments straight to the parent, so
 * lifetime, period, retry handling and key purging follow the parent.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.process.KeyLifeCycleTask;

public class E2EServerKeyLifeCycleService extends KeyLifeCycleTask {
	@Override
	public void startService(int lifeTime, int period, int maxTryCount) {
		super.startService(lifeTime, period, maxTryCount);
	}
	
	@Override
	public void purgeKey() {
		super.purgeKey();
	}
}
