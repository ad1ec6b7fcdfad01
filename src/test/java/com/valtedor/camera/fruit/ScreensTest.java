package com.valtedor.camera.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	Host host = new Host();

	@Before
	public void device() throws Exception {
		Host.device("id=1", "camera=1", "data=0", "resolution=0");
	}

	@Test
	public void logoFadesInAndOpensMenu() throws Exception {
		host.launch(Logo.class, null);
		for (int i = 0; i < 150 && !(host.current instanceof p001); i++)
			host.step();
		assertTrue(host.current instanceof p001);
		assertEquals("screen Logo\nscreen p001\n", host.log);
	}
}
