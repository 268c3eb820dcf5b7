package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsAtTheTitle() throws Exception {
        Phone phone = Phone.start();
        assertEquals(15, Phone.get(phone.screen, "loadProgress"));
        phone.press(-5);
        phone.await(11);
    }
}
