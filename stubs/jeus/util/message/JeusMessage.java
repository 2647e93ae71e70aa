package jeus.util.message;

/**
 * Stand-in for the host application server's base class of message catalogues.
 */
public abstract class JeusMessage {
}
