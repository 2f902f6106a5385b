package misc;

public class Fxns
{
}
