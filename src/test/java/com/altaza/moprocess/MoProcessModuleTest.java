/*
 * Assembles the module with a memory hub, a cache queue, a listener and a router whose table is
 * written to a temporary deliver_routers.xml, with client records served from a map. Each test
 * feeds Delivers through send, which enters and then pushes them. The tests then check the hub's
 * saved and held entries, the fields routing sets, the data log, the failure count and the KPI.
 */
package com.altaza.moprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altaza.base.IEntity;
import com.altaza.base.MemoryHub;
import com.altaza.base.command.CommandView;
import com.altaza.base.entity.DeliverPhase;
import com.altaza.base.persist.CoreVisitor;
import com.altaza.base.persist.Deliver;
import com.altaza.clientinfo.ClientVerifyBase;
import com.altaza.clientinfo.IClientVerifyService;
import com.altaza.framework.base.FunctionStatus;
import com.altaza.moprocess.filter.DeliverRouterFilter;
import com.altaza.moprocess.router.XmlDeliverRouter;
import com.altaza.queuekc.CacheQueue;
import com.techcenter.util.chain.ISimpleFilter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MoProcessModuleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit 4 builds a new instance for each test, so these fields start fresh every time.
     */
    private final MemoryHub hub = new MemoryHub();
    private final CacheQueue queue = new CacheQueue();
    private final MoProcessModule module = new MoProcessModule();
    private final MopDeliverListener listener = new MopDeliverListener();
    private final MopDataGather dataGather = new MopDataGather();
    private final List<Deliver> dataLog = new ArrayList<Deliver>();

    @Before
    public void setUp() throws Exception {
        // Route 1069 carries every field, while 10692 and 10693 give only a client id. Below,
        // client 101 gets module 5 and return level 1, client 102 return level 0, and client 103
        // has no entry.
        Files.write(new File(tmp.getRoot(), "deliver_routers.xml").toPath(), ("<deliverRouters>"
                + "<deliverRouter longCode=\"1069\"><coagentId>101</coagentId><productId>1001</productId>"
                + "<serviceCodeId>11</serviceCodeId><messageType>2</messageType><provinceId>0</provinceId></deliverRouter>"
                + "<deliverRouter longCode=\"10692\"><coagentId>102</coagentId></deliverRouter>"
                + "<deliverRouter longCode=\"10693\"><coagentId>103</coagentId></deliverRouter>"
                + "</deliverRouters>").getBytes("UTF-8"));
        final Map<Integer, ClientVerifyBase> clients = new HashMap<Integer, ClientVerifyBase>();
        clients.put(101, client(5, 1));
        clients.put(102, client(6, 0));
        IClientVerifyService verifyService = new IClientVerifyService() {
            public ClientVerifyBase getVerify(int clientId) {
                return clients.get(clientId);
            }
        };
        // Built without a command or node id; init reads the table written above, so the file has
        // to exist first.
        XmlDeliverRouter router = new XmlDeliverRouter();
        router.setPersistDir(tmp.getRoot().getPath());
        router.setVerifyService(verifyService);
        router.init();
        DeliverRouterFilter filter = new DeliverRouterFilter();
        filter.setDeliverRouter(router);

        module.setId((short) 4);
        module.setHub(hub);
        module.setCacheQueue(queue);
        listener.setModule(module);
        listener.setDataGather(dataGather);
        listener.setSaveLogger(dataLog::add);
        listener.setVerifyService(verifyService);
        listener.setFilters(Arrays.<ISimpleFilter>asList(filter));
        queue.setHandler(listener);
        module.init();
        module.start();
    }

    private static ClientVerifyBase client(int moduleId, int returnLevel) {
        ClientVerifyBase verify = new ClientVerifyBase();
        verify.setModuleId((short) moduleId);
        verify.setReturnLevel(returnLevel);
        return verify;
    }

    /**
     * Asserts the sid is new to the hub before pushing, so each call needs a fresh sid.
     */
    private Deliver send(long sid, String longCode) {
        Deliver deliver = new Deliver();
        deliver.setSid(sid);
        deliver.setLongCode(longCode);
        deliver.setCont("hello");
        assertTrue(module.enterEntity(deliver));
        module.pushEntity(deliver);
        return deliver;
    }

    @Test
    public void pauseHoldsMessagesThatResumeProcessesAndOnlyDeliversAreQueued() throws Exception {
        Deliver first = send(1, "1069");
        // Entering sid 1 again is refused because the hub already holds it.
        assertFalse(module.enterEntity(first));
        assertNotNull(hub.getSaved(1));
        // An IEntity that is not a Deliver leaves the queue's receive count at 1.
        module.pushEntity(new IEntity() {
            public long getSid() {
                return 9;
            }

            public void prior(byte priority) {
            }
        });
        assertEquals(1, queue.getReceiveAl().get());

        module.pause();
        assertEquals(FunctionStatus.PAUSE, module.getStatus());
        // While paused, the message is entered but neither saved nor queued.
        send(2, "1069");
        assertNull(hub.getSaved(2));
        assertEquals(1, queue.getReceiveAl().get());

        module.resume();
        assertEquals(FunctionStatus.START, module.getStatus());
        assertNotNull(hub.getSaved(2));
        // resume hands the held sid 2 on, which leaves nothing unprocessed.
        assertTrue(hub.listUnprocessed().isEmpty());

        module.stop();
        assertEquals(FunctionStatus.STOP, module.getStatus());
        // After stop, a message is entered but never saved.
        send(3, "1069");
        assertNull(hub.getSaved(3));
    }

    @Test
    public void savesARoutedMessageAsProcessedByTheClientsModule() {
        // 10691 has no route of its own and takes the 1069 prefix route to client 101. So proc is
        // that client's module 5, and linkID is set to "".
        Deliver deliver = send(1, "10691");

        CoreVisitor saved = hub.getSaved(1);
        assertEquals(DeliverPhase.PROCED.getPhaseCode(), saved.getSetFlag()[0]);
        assertEquals(5, saved.getProc());
        assertEquals(101, deliver.getClientID());
        assertEquals(1001, deliver.getProductID());
        assertEquals(11, deliver.getServicecodeID());
        assertEquals(2, deliver.getMessageType());
        assertEquals(0, deliver.getProvinceID());
        assertEquals("", deliver.getLinkID());
        assertEquals(Arrays.asList(deliver), dataLog);
        assertEquals(0, dataGather.getRouterFailCount());
    }

    @Test
    public void discardsUnroutedUnknownAndMoForbiddenMessages() {
        // 555 has no route (-12). 10693 points at client 103, which has no record (-16). 10692's
        // client has return level 0, so that message is dropped with no code.
        Deliver noRoute = send(1, "555");
        Deliver noRecord = send(2, "10693");
        Deliver forbidden = send(3, "10692");
        // A non-Deliver message; the counts below show it adds nothing.
        listener.onMessage("4");

        assertEquals("-12", noRoute.getRespErrorCode());
        assertEquals("-16", noRecord.getRespErrorCode());
        assertNull(forbidden.getRespErrorCode());
        for (long sid = 1; sid <= 3; sid++) {
            assertNull(hub.read(sid, false));
        }
        // Only the two messages with error codes count as router failures and reach the data log.
        assertEquals(2, dataGather.getRouterFailCount());
        assertEquals(Arrays.asList(noRoute, noRecord), dataLog);
    }

    @Test
    public void kpiReportsSpeedSinceTheLastRefreshAndTheFailureCount() {
        MoProcesModuleKPI kpi = new MoProcesModuleKPI();
        kpi.setMoProcessModule(module);
        kpi.setQueue(queue);
        kpi.setDataGather(dataGather);
        // Sent before kpi.init, so it stays out of the speed.
        send(1, "1069");
        kpi.init();
        send(2, "1069");
        send(3, "1069");
        send(4, "555");
        send(5, "555");
        // Sids 2 to 5 arrive after init, unrouted ones included. Four messages over an interval of
        // 2 give speed 2, and sids 4 and 5 give the failure count of 2.
        kpi.refresh(2);

        Map<String, Object> map = kpi.getKpiMap();
        assertEquals((short) 4, map.get(CommandView.MODULE_ID.getKey()));
        assertEquals(2L, map.get(CommandView.MODULE_PROCSPEED.getKey()));
        assertEquals(2L, map.get(CommandView.MO_ROUTER_FAIL_COUNT.getKey()));
        assertEquals("{\"moduleId\":4,\"moduleStatus\":\"START\",\"moduleProcSpeed\":2,\"moRouterFailCount\":2}",
                kpi.getJsonResult());
    }
}
