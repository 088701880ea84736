/*
 * Task that reloads the routes on start and discards the success flag; init does nothing, and
 * deliverRouter must be set first.
 */
package com.altaza.moprocess.router;

import com.altaza.framework.base.BaseTask;

public class MoRouterLoadTask extends BaseTask {
	private IDeliverRouter deliverRouter;

	public void setDeliverRouter(IDeliverRouter deliverRouter) {
		this.deliverRouter = deliverRouter;
	}
	

	public void start() throws Exception {
		deliverRouter.loadRouters();
	}

	public void init() throws Exception {
	}
}
