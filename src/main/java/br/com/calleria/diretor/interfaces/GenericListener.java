/*
 * Untyped one-argument event callback; each receiver must cast the Object itself.
 */
package br.com.calleria.diretor.interfaces;

public interface GenericListener
{
	void OnEvent(Object o);
}
