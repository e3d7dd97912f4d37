/*
 * Loads the compiled grammar from a fixed classpath resource and leaves the other lookups to
 * subclasses: default implementation classes, unmarshaller creation, probe points and element
 * recognition. getGrammar deserializes one object, connects it to itself and returns it. Any
 * exception, including a missing resource, surfaces as a JAXBException with the generic
 * unable-to-read message.
 */
package gov.brivonia.apply.ifs.publish.mail.valueobjects.impl.runtime;

import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.GrammarImpl;
import com.sun.xml.bind.Messages;

import java.io.InputStream;
import java.io.ObjectInputStream;

import javax.xml.bind.JAXBException;

public abstract class AbstractGrammarInfoImpl implements GrammarInfo {
	public abstract Class getDefaultImplementation(Class ifc);

	public abstract UnmarshallingEventHandler createUnmarshaller(
			String uri, String local, UnmarshallingContext con);

	public abstract String[] getProbePoints();

	public abstract boolean recognize(String uri,String local);

	public Grammar getGrammar() throws JAXBException {
		try {
			InputStream is = getClass().getResourceAsStream("/gov/brivonia/apply/ifs/publish/mail/valueobjects/bgm.ser");
			if(is==null)
				throw new JAXBException(Messages.format("GrammarInfo.NoBGM",getClass().getName().replace('.','/')));
			ObjectInputStream ois = new ObjectInputStream(is);
			GrammarImpl g;
			try {
				g = (GrammarImpl)ois.readObject();
			} finally {
				// Closing in finally releases the stream even when readObject or the cast fails.
				ois.close();
			}
			g.connect(new Grammar[]{g});
			return g;
		} catch( Exception e ) {
			throw new JAXBException(Messages.format("GrammarInfo.UnableToReadBGM"),e);
		}
	}
}
