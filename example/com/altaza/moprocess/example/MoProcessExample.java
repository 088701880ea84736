/*
 * Wires the MO-processing module to hand-built collaborators and drives it from standard input. A
 * typed message is entered into the hub and pushed to the module, which holds the cache queue
 * whose handler is the listener. The listener carries the router filter, the data gather and the
 * save logger, and report reads each outcome back from the hub. The static network unit gets a
 * command invoker on the working folder before the router is built, and the router, data gather
 * and module are initialised in that order before any input is read.
 */
package com.altaza.moprocess.example;

import com.altaza.base.IEntity;
import com.altaza.base.ISaveLogger;
import com.altaza.base.MemoryHub;
import com.altaza.base.persist.CoreVisitor;
import com.altaza.base.persist.Deliver;
import com.altaza.clientinfo.FileClientVerifyService;
import com.altaza.framework.util.CommandInvoker;
import com.altaza.framework.util.GlobleStaticHandler;
import com.altaza.framework.util.NetworkUnit;
import com.altaza.moprocess.MoProcesModuleKPI;
import com.altaza.moprocess.MoProcessModule;
import com.altaza.moprocess.MopDataGather;
import com.altaza.moprocess.MopDeliverListener;
import com.altaza.moprocess.filter.DeliverRouterFilter;
import com.altaza.moprocess.router.MoRouterLoadCmd;
import com.altaza.moprocess.router.MoRouterLoadTask;
import com.altaza.moprocess.router.XmlDeliverRouter;
import com.altaza.queuekc.CacheQueue;
import com.techcenter.util.chain.ISimpleFilter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the platform's part: creates and wires the module's classes, starts them, hands it the
 * messages typed on standard input and runs its command, KPI and data gathering.
 * <br/>Arguments: a working folder (clients.properties, the centre's answer getMoRouters, the
 * router's deliver_routers.xml and mop_datagather.properties) and optionally the node id.
 */
public class MoProcessExample {

    /**
     * Command the router sends on reload; the CommandInvoker set on the working folder answers it,
     * and the router test supplies that answer as a file of this name.
     */
    private static final String ROUTER_CMD = "getMoRouters";

    public static void main(String[] args) throws Exception {
        String dir = args[0];
        // Node id defaults to 0, and a non-number throws NumberFormatException. With node 3, the
        // router test expects gateway 7 to use routes whose gatewayId is "307" and gateway 12
        // those under "312".
        int nodeID = args.length > 1 ? Integer.parseInt(args[1]) : 0;

        FileClientVerifyService verifyService = new FileClientVerifyService();
        verifyService.setPath(dir + "/clients.properties");
        verifyService.init();
        CommandInvoker centre = new CommandInvoker();
        centre.setDir(dir);
        // This is a static field, so it holds for the whole process; it gets its invoker before
        // the router exists, as the router test's setUp also does.
        GlobleStaticHandler.networkUnit = new NetworkUnit();
        GlobleStaticHandler.networkUnit.setInvoker(centre);

        MemoryHub hub = new MemoryHub();
        CacheQueue queue = new CacheQueue();
        MoProcessModule module = new MoProcessModule();
        module.setId((short) 4);
        module.setHub(hub);
        module.setCacheQueue(queue);

        XmlDeliverRouter router = new XmlDeliverRouter();
        router.setPersistDir(dir);
        router.setCmd(ROUTER_CMD);
        router.setNodeID(nodeID);
        router.setVerifyService(verifyService);
        DeliverRouterFilter filter = new DeliverRouterFilter();
        filter.setDeliverRouter(router);

        MopDataGather dataGather = new MopDataGather();
        dataGather.setPath(dir + "/mop_datagather.properties");

        MopDeliverListener listener = new MopDeliverListener();
        listener.setModule(module);
        listener.setDataGather(dataGather);
        listener.setSaveLogger(new ISaveLogger() {
            public void save(Deliver deliver) {
                System.out.println("data log: " + deliver);
            }
        });
        listener.setVerifyService(verifyService);
        listener.setFilters(Arrays.<ISimpleFilter>asList(filter));
        queue.setHandler(listener);

        MoProcesModuleKPI kpi = new MoProcesModuleKPI();
        kpi.setMoProcessModule(module);
        kpi.setQueue(queue);
        kpi.setDataGather(dataGather);
        MoRouterLoadCmd loadCmd = new MoRouterLoadCmd();
        loadCmd.setDeliverRouter(router);
        MoRouterLoadTask loadTask = new MoRouterLoadTask();
        loadTask.setDeliverRouter(router);

        // The router loads its table and the data gather today's count before the module starts
        // taking messages. kpi.init follows start, and the module test shows that messages sent
        // before kpi.init stay out of the speed.
        router.init();
        dataGather.init();
        module.init();
        module.start();
        kpi.init();
        loadTask.init();
        loadTask.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The counter is pre-incremented, so sids run 1, 2, 3 and never repeat; the hub refuses an
        // sid it already holds.
        long sid = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("reload")) {
                System.out.println(loadCmd.execute(null));
            } else if (line.equals("kpi")) {
                kpi.refresh(1);
                System.out.println(kpi.getJsonResult());
            } else if (line.equals("clear")) {
                dataGather.clear();
            } else if (line.equals("pause")) {
                module.pause();
            } else if (line.equals("resume")) {
                // The list is taken before resume because resume processes these entities and they
                // then leave the unprocessed list; this copy is what gets reported afterwards.
                List<IEntity> waiting = hub.listUnprocessed();
                module.resume();
                for (IEntity entity : waiting) {
                    report(hub, (Deliver) entity);
                }
            } else if (line.matches("\\d+\\s+\\S+.*")) {
                String[] parts = line.split("\\s+", 3);
                Deliver deliver = new Deliver();
                deliver.setSid(++sid);
                deliver.setGatewayID(Integer.parseInt(parts[0]));
                deliver.setLongCode(parts[1]);
                deliver.setCont(parts.length > 2 ? parts[2] : "");
                // Entering first puts the Deliver in the hub under its sid. The module test
                // asserts that enterEntity returns true before pushing, and false for a second
                // entry of the same sid.
                module.enterEntity(deliver);
                module.pushEntity(deliver);
                report(hub, deliver);
            } else if (line.length() > 0) {
                System.out.println("commands: <gatewayID> <longCode> <content...> | reload | kpi | clear | pause | resume");
            }
        }
        module.stop();
        dataGather.destroy();
    }

    /**
     * Tells the outcomes apart by hub state: saved, removed (discarded), or still entered but
     * unsaved.
     */
    private static void report(MemoryHub hub, Deliver deliver) {
        CoreVisitor saved = hub.getSaved(deliver.getSid());
        if (saved != null) {
            System.out.println("sid " + deliver.getSid() + " saved: phase " + saved.getSetFlag()[0]
                    + ", proc " + saved.getProc() + ", clientID " + deliver.getClientID()
                    + ", productID " + deliver.getProductID() + ", servicecodeID " + deliver.getServicecodeID()
                    + ", messageType " + deliver.getMessageType() + ", provinceID " + deliver.getProvinceID()
                    + ", linkID \"" + deliver.getLinkID() + "\"");
        } else if (hub.read(deliver.getSid(), false) == null) {
            // A discard removes the sid from the hub. In the module test, respErrorCode is -12 for
            // no route and -16 for a client with no record, and it stays null when the client's
            // return level refuses the message.
            System.out.println("sid " + deliver.getSid() + " discarded: respErrorCode " + deliver.getRespErrorCode());
        } else {
            System.out.println("sid " + deliver.getSid() + " waiting");
        }
    }
}
