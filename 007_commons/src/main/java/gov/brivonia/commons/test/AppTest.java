package gov.brivonia.commons.test;

/**
 * Marks the package whose resources the tests read: BaseTestCase loads log4j.xml from beside
 * this class (gov/brivonia/commons/test/log4j.xml on the classpath).
 */
public final class AppTest {

	private AppTest() {
	}
}
