package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayJobsTest {
    @Test
    public void clearsStageOne() throws Exception {
        Phone phone = Phone.playing();
        phone.clearStage();
        assertTrue((Integer) Phone.get(phone.screen, "score") > 0);
    }
}
