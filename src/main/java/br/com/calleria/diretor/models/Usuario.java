/*
 * Holds the user's company, login and connection settings as public fields, marked for Parceler so
 * the generated wrapper can parcel them. One shared instance lives behind synchronized static
 * accessors.
 */
package br.com.calleria.diretor.models;

import org.parceler.Parcel;

@Parcel
public class Usuario
{
    //region PRIVATE ATTRIBUTES

    private static Usuario instance;

    //endregion

    //region PUBLIC ATTRIBUTES

    public String     CodEmpresa;
    public String     Diretor;
    public int        LogId;
    public String     Nome;
    public String     Senha;
    public String     IpLocalConexao;
    public boolean    IsUsingIpLocal;
    public int        Timeout = 30000;
    public int        Port;
    public int        Bloco;

    //endregion

    //region SETTERS & GETTERS

    public static synchronized void SetInstance (Usuario value)
    {
        instance = value;
    }

    /**
     *
     * Singleton method
     *
     */
    public static synchronized Usuario GetInstance ()
    {
        // Lazily creates an empty user, so GetInstance never returns null, even after
        // SetInstance(null).
        if (instance == null) {
            instance = new Usuario ();
        }

        return instance;
    }

    public String GetServidor()
    {
        // Appends a fixed domain suffix to CodEmpresa; a null CodEmpresa yields the text null in
        // front.
        return CodEmpresa + ".empresa-servidor.example";
    }

    //endregion
}
